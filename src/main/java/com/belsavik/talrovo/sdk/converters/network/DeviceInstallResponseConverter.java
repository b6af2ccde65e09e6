package com.belsavik.talrovo.sdk.converters.network;

import static com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter.KEY_ERROR_CODE;
import static com.belsavik.talrovo.sdk.converters.network.EmptyBrokerResponseConverter.KEY_ERROR_MESSAGE;

import com.belsavik.talrovo.sdk.api.broker.authentication.authenticate.DeviceInstallResponse;
import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInstallResponseConverter extends BaseConverter<DeviceInstallResponse> {

    static final String KEY_APP_ID = "appId";

    public DeviceInstallResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, DeviceInstallResponse.class);
    }

    @Nonnull
    @Override
    protected DeviceInstallResponse convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        return new DeviceInstallResponse(getString(json, KEY_APP_ID),
                getInteger(json, KEY_ERROR_CODE), getString(json, KEY_ERROR_MESSAGE));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull DeviceInstallResponse model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, KEY_APP_ID, model.getAppId());
        putInteger(json, KEY_ERROR_CODE, model.getErrorCode());
        putString(json, KEY_ERROR_MESSAGE, model.getErrorMessage());
        return json;
    }
}
