/*
 * Base for per-model converters that read and write a model's fields on an org.json JSONObject.
 * Subclasses implement the two abstract mappings using the typed get and put helpers. Those
 * helpers turn missing or JSON-null keys into Java null and Java null into JSON null, so a null
 * field survives a round trip. Lists of nested models go through the shared JsonConverter, which
 * picks each element's converter by class.
 */
package com.belsavik.talrovo.sdk.converters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Converts one model class to and from its JSON object. A missing key or JSON null reads as null,
 * and a null value is written as JSON null.
 */
public abstract class BaseConverter<T> {

    /**
     * Registry used to convert list elements, looked up by class.
     */
    private final JsonConverter jsonConverter;
    private final Class<T> modelClass;

    protected BaseConverter(JsonConverter jsonConverter, Class<T> modelClass) {
        this.jsonConverter = jsonConverter;
        this.modelClass = modelClass;
    }

    /**
     * JsonConverter uses this as its registry key, so it must be the exact runtime class of the
     * models being written.
     */
    Class<T> getModelClass() {
        return modelClass;
    }

    @Nonnull
    protected abstract T convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException;

    @Nonnull
    protected abstract JSONObject convertModelToJSONObject(@Nonnull T model) throws JSONException;

    @Nullable
    protected Integer getInteger(@Nonnull JSONObject json, @Nonnull String key) throws JSONException {
        // isNull is true both for an absent key and for JSON null, so either gives null. Any other
        // value that getInt cannot read as an int throws JSONException.
        return json.isNull(key) ? null : json.getInt(key);
    }

    @Nullable
    protected Long getLong(@Nonnull JSONObject json, @Nonnull String key) throws JSONException {
        return json.isNull(key) ? null : json.getLong(key);
    }

    @Nullable
    protected String getString(@Nonnull JSONObject json, @Nonnull String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    @Nullable
    protected BigDecimal getBigDecimal(@Nonnull JSONObject json, @Nonnull String key) throws JSONException {
        // Read as text and parsed, to pair with putBigDecimal, which writes the plain string. A
        // value written as "1000" reads back as 1000.
        return json.isNull(key) ? null : new BigDecimal(json.getString(key));
    }

    @Nullable
    protected Boolean getBoolean(@Nonnull JSONObject json, @Nonnull String key) throws JSONException {
        return json.isNull(key) ? null : json.getBoolean(key);
    }

    @Nullable
    protected <E> List<E> getJSONArray(@Nonnull JSONObject json, @Nonnull String key, @Nonnull Class<E> elementClass)
            throws JSONException {
        if (json.isNull(key)) {
            return null;
        }
        JSONArray array = json.getJSONArray(key);
        List<E> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // Each element must be a JSON object and is mapped by the converter registered for
            // elementClass. If no converter is registered for that class, JSONException is thrown.
            list.add(jsonConverter.convertJSONObjectToModel(array.getJSONObject(i), elementClass));
        }
        return list;
    }

    protected void putInteger(@Nonnull JSONObject json, @Nonnull String key, @Nullable Integer value) throws JSONException {
        put(json, key, value);
    }

    protected void putLong(@Nonnull JSONObject json, @Nonnull String key, @Nullable Long value) throws JSONException {
        put(json, key, value);
    }

    protected void putString(@Nonnull JSONObject json, @Nonnull String key, @Nullable String value) throws JSONException {
        put(json, key, value);
    }

    protected void putBigDecimal(@Nonnull JSONObject json, @Nonnull String key, @Nullable BigDecimal value) throws JSONException {
        // toPlainString avoids exponent notation: a BigDecimal of 1E+3 is written as "1000", which
        // getBigDecimal parses back.
        put(json, key, value == null ? null : value.toPlainString());
    }

    protected void putBoolean(@Nonnull JSONObject json, @Nonnull String key, @Nullable Boolean value) throws JSONException {
        put(json, key, value);
    }

    protected void putJSONArray(@Nonnull JSONObject json, @Nonnull String key, @Nullable List<?> list) throws JSONException {
        if (list == null) {
            put(json, key, null);
            return;
        }
        JSONArray array = new JSONArray();
        for (Object element : list) {
            // Each element is dispatched by its own runtime class, so every class in the list
            // needs a registered converter.
            array.put(jsonConverter.convertModelToJSONObject(element));
        }
        // An empty list is written as an empty array, not JSON null, so it reads back as an empty
        // list.
        json.put(key, array);
    }

    private void put(JSONObject json, String key, @Nullable Object value) throws JSONException {
        // In org.json, put with a null value removes the key. Storing JSONObject.NULL instead
        // keeps the key present for readers that require it.
        json.put(key, value == null ? JSONObject.NULL : value);
    }
}
