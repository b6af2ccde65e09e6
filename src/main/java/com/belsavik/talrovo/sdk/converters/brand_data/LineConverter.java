/*
 * Converts a line, made of an integer id, a name and a list of station ids, between its model and
 * a JSON object. The id and name go through the base class helpers. The station id list has its
 * own reader, getListOfStationIds, and its own writer code, because it is a JSONArray of integers.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Maps a line between the model and its JSON form, with the same keys both ways.
 */
public class LineConverter extends BaseConverter<Line> {

    static final String KEY_LINE_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_STATION_IDS = "stationIds";

    /**
     * The constructor is package-private, so only code in this package can create this converter.
     */
    LineConverter(JsonConverter jsonConverter) {
        super(jsonConverter,
                Line.class);
    }

    @Nonnull
    @Override
    protected Line convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        return new Line(getInteger(json, KEY_LINE_ID),
                getString(json, KEY_NAME),
                getListOfStationIds(json, KEY_STATION_IDS));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull Line model) throws JSONException {
        final JSONObject json = new JSONObject();

        putInteger(json, KEY_LINE_ID, model.getLineId());
        putString(json, KEY_NAME, model.getName());
        // A null list is written as JSONObject.NULL rather than left out, and getListOfStationIds
        // turns that back into null. Example: ids [3, 7] are written as the array [3,7].
        json.put(KEY_STATION_IDS, model.getStationIds() == null ? JSONObject.NULL : new JSONArray(model.getStationIds()));

        return json;
    }

    /**
     * A missing key and a JSON null both yield null.
     */
    @Nullable
    List<Integer> getListOfStationIds(@Nonnull JSONObject json, @Nonnull String key) throws JSONException {
        if (json.isNull(key)) {
            return null;
        }
        // getJSONArray throws JSONException if the value is not an array, and getInt does the same
        // for an element that cannot be turned into an int.
        final JSONArray array = json.getJSONArray(key);
        final List<Integer> stationIds = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            stationIds.add(array.getInt(i));
        }
        return stationIds;
    }
}
