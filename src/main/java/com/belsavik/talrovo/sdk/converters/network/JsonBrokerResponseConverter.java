/*
 * Wraps a broker reply that has a body: the whole JSON object is kept as the body. The error code
 * and message are also read out of it, using the keys from EmptyBrokerResponseConverter.
 */
package com.belsavik.talrovo.sdk.converters.network;

import static com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter.KEY_ERROR_CODE;
import static com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter.KEY_ERROR_MESSAGE;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.JsonBrokerResponse;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

public class JsonBrokerResponseConverter extends BaseConverter<JsonBrokerResponse> {

    public JsonBrokerResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, JsonBrokerResponse.class);
    }

    @Nonnull
    @Override
    protected JsonBrokerResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        return new JsonBrokerResponse(json, getInteger(json, KEY_ERROR_CODE), getString(json, KEY_ERROR_MESSAGE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull JsonBrokerResponse model) {
        // Writing returns the model's stored body, so the output holds whatever members that body
        // has rather than being built from the error fields.
        return model.getBody();
    }
}
