/*
 * Converts the stations response, which holds two lists, to and from a JSON object with a
 * "stations" array and a "lines" array. Each array is handled by a base class helper that is given
 * the element type, StationInternal or Line. These are the models of the other two converters that
 * BrandDataConvertersProvider puts in the same list.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.brand_data.Line;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationsResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class StationsResponseConverter extends BaseConverter<StationsResponse> {

    private static final String STATIONS = "stations";
    private static final String LINES = "lines";

    StationsResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter,
                StationsResponse.class);
    }

    @Nonnull
    @Override
    protected StationsResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // The argument order matches the StationsResponse constructor: stations first, then lines.
        return new StationsResponse(
                getJSONArray(json, STATIONS, StationInternal.class),
                getJSONArray(json, LINES, Line.class));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull StationsResponse model) throws JSONException {
        final JSONObject json = new JSONObject();

        // Writes both arrays under the same keys the reader expects.
        putJSONArray(json, STATIONS, model.getStations());
        putJSONArray(json, LINES, model.getLines());

        return json;
    }
}
