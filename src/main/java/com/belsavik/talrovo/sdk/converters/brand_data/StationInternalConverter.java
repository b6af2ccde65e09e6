/*
 * Maps a station between its model and its JSON form in both directions, with one JSON key for
 * each builder setter and getter. Scalar fields go through the base class helpers, and the
 * external id map goes through the two local methods. Reading starts a StationInternal.Builder
 * from the id, chains every other field and then builds. Writing fills a new JSONObject from the
 * model's getters under the same keys, so the two directions stay symmetric.
 */
package com.belsavik.talrovo.sdk.converters.brand_data;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.brand_data.StationInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public class StationInternalConverter extends BaseConverter<StationInternal> {


    /**
     * Both directions use these key names, so renaming one changes the JSON that is read and the
     * JSON that is written at once.
     */
    static final String KEY_STATION_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_SHORT_NAME = "shortName";
    static final String KEY_LONG_NAME = "longName";
    static final String KEY_ZONE_ID = "zoneId";
    static final String KEY_SUB_BRAND = "subBrand";
    static final String KEY_LAT = "lat";
    static final String KEY_LON = "lon";
    static final String KEY_HIDDEN = "hidden";
    static final String KEY_IMPORTANT = "important";
    static final String KEY_EXTERNAL_IDS = "externalIds";

    /**
     * Package-private: BrandDataConvertersProvider, in this package, creates the instances.
     */
    StationInternalConverter(JsonConverter jsonConverter) {
        super(jsonConverter,
                StationInternal.class);
    }

    @Nonnull
    @Override
    protected StationInternal convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // The station id goes to the Builder constructor rather than to a setter, so the builder
        // needs it before any other field is set.
        return new StationInternal.Builder(getInteger(json, KEY_STATION_ID))
                .setName(getString(json, KEY_NAME))
                .setShortName(getString(json, KEY_SHORT_NAME))
                .setLongName(getString(json, KEY_LONG_NAME))
                .setZoneId(getString(json, KEY_ZONE_ID))
                .setSubBrand(getString(json, KEY_SUB_BRAND))
                .setLat(getBigDecimal(json, KEY_LAT))
                .setLon(getBigDecimal(json, KEY_LON))
                .setHidden(getBoolean(json, KEY_HIDDEN))
                .setImportant(getBoolean(json, KEY_IMPORTANT))
                .setExternalIds(getMapOfExternalStationId(json, KEY_EXTERNAL_IDS))
                .build();
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull StationInternal model) throws JSONException {
        final JSONObject json = new JSONObject();

        putInteger(json, KEY_STATION_ID, model.getStationId());
        putString(json, KEY_NAME, model.getName());
        putString(json, KEY_SHORT_NAME, model.getShortName());
        putString(json, KEY_LONG_NAME, model.getLongName());
        putString(json, KEY_ZONE_ID, model.getZoneId());
        putString(json, KEY_SUB_BRAND, model.getSubBrand());
        putBigDecimal(json, KEY_LAT, model.getLat());
        putBigDecimal(json, KEY_LON, model.getLon());
        putBoolean(json, KEY_HIDDEN, model.isHidden());
        putBoolean(json, KEY_IMPORTANT, model.isImportant());
        // When the model has no map, this is written as an explicit JSON null, so the key is
        // present in the output either way.
        putMapOfExternalStationId(json, KEY_EXTERNAL_IDS, model.getExternalIds());

        return json;
    }

    @Nullable
    Map<String, String> getMapOfExternalStationId(
            @Nonnull JSONObject json, @Nonnull String key) throws JSONException {

        // isNull is true both for a missing key and for an explicit JSON null, and either case
        // gives null rather than an empty map; an empty object gives an empty map, so a round trip
        // keeps the two cases apart.
        if (json.isNull(key)) {
            return null;
        }

        // getJSONObject throws JSONException when the value is present but is not an object, for
        // example a plain string.
        final JSONObject externalStationIdsJson = json.getJSONObject(key);
        final Map<String, String> map = new HashMap<>();

        for (Iterator<String> iter = externalStationIdsJson.keys(); iter.hasNext();) {
            String mapKey = iter.next();
            Object value = externalStationIdsJson.get(mapKey);

            // Non-string values are dropped without error: {"a":"x","b":5} gives a map holding
            // only a=x.
            if (value instanceof String) {
                map.put(mapKey, (String) value);
            }
        }

        return map;
    }

    void putMapOfExternalStationId(
            @Nonnull JSONObject json, @Nonnull String key, @Nullable Map<String, String> value)
            throws JSONException {
        if (value == null) {
            // JSONObject.NULL keeps the key with an explicit null, which getMapOfExternalStationId
            // reads back as null.
            json.put(key, JSONObject.NULL);
        } else {
            // Each map entry becomes a string member of the nested object, which matches the only
            // value type the reader keeps.
            json.put(key, new JSONObject(value));
        }
    }
}
