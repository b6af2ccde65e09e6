package com.belsavik.talrovo.sdk.converters.network;

import static com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter.KEY_ERROR_CODE;
import static com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter.KEY_ERROR_MESSAGE;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceLoginResponse;
import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoginResponseConverter extends BaseConverter<DeviceLoginResponse> {

    static final String KEY_SESSION_TOKEN = "sessionToken";

    public DeviceLoginResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, DeviceLoginResponse.class);
    }

    @Nonnull
    @Override
    protected DeviceLoginResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        return new DeviceLoginResponse(getString(json, KEY_SESSION_TOKEN),
                getInteger(json, KEY_ERROR_CODE), getString(json, KEY_ERROR_MESSAGE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull DeviceLoginResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, KEY_SESSION_TOKEN, model.getSessionToken());
        putInteger(json, KEY_ERROR_CODE, model.getErrorCode());
        putString(json, KEY_ERROR_MESSAGE, model.getErrorMessage());
        return json;
    }
}
