/*
 * Registry that maps each model class to its BaseConverter and dispatches conversions to it,
 * whether from a JSON string, a JSONObject or a model. Converters must be added with addConverters
 * before anything is converted. An unregistered class fails with JSONException.
 */
package com.belsavik.talrovo.sdk.converters;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Converts models to and from JSON through the converter registered for each model class.
 */
public class JsonConverter {

    private final Map<Class<?>, BaseConverter<?>> converters = new HashMap<>();

    public void addConverters(@Nonnull List<BaseConverter<?>> baseConverters) {
        for (BaseConverter<?> converter : baseConverters) {
            // Keyed by the converter's model class; a later converter for the same class replaces
            // the earlier one.
            converters.put(converter.getModelClass(), converter);
        }
    }

    @Nonnull
    public <T> T convert(@Nonnull String json, @Nonnull Class<T> modelClass) throws JSONException {
        // new JSONObject throws JSONException on text that is not a JSON object.
        return convertJSONObjectToModel(new JSONObject(json), modelClass);
    }

    @Nonnull
    public <T> T convertJSONObjectToModel(@Nonnull JSONObject json, @Nonnull Class<T> modelClass) throws JSONException {
        return getConverter(modelClass).convertJSONObjectToModel(json);
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    public JSONObject convertModelToJSONObject(@Nonnull Object model) throws JSONException {
        // Dispatch uses the exact runtime class, so a subclass instance needs its own registered
        // converter.
        return ((BaseConverter<Object>) getConverter(model.getClass())).convertModelToJSONObject(model);
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    private <T> BaseConverter<T> getConverter(Class<T> modelClass) throws JSONException {
        BaseConverter<T> converter = (BaseConverter<T>) converters.get(modelClass);
        if (converter == null) {
            throw new JSONException("No converter for " + modelClass.getName());
        }
        return converter;
    }
}
