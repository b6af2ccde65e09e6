/*
 * Reads and writes the error code and error message of a broker reply that has no body of its own.
 * Both members go through the base class helpers in each direction, and
 * JsonBrokerResponseConverter reuses the same two key constants.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the members every broker reply may carry; other members are ignored.
 */
public class EmptyBrokerResponseConverter extends BaseConverter<EmptyBrokerResponse> {

    /**
     * Package-private so that other converters in this package can import the same keys.
     */
    static final String KEY_ERROR_CODE = "errorCode";
    static final String KEY_ERROR_MESSAGE = "errorMessage";

    public EmptyBrokerResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, EmptyBrokerResponse.class);
    }

    @Nonnull
    @Override
    protected EmptyBrokerResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        return new EmptyBrokerResponse(getInteger(json, KEY_ERROR_CODE), getString(json, KEY_ERROR_MESSAGE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull EmptyBrokerResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        putInteger(json, KEY_ERROR_CODE, model.getErrorCode());
        putString(json, KEY_ERROR_MESSAGE, model.getErrorMessage());
        return json;
    }
}
