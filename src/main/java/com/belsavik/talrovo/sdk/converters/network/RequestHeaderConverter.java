/*
 * Converts the header sent with requests, six string fields from session token to reporting
 * channel, to and from a JSON object. Each field is read and written through the base class string
 * helpers with the key constants below. The fields are handled in the same order in both
 * directions.
 */
package com.belsavik.talrovo.sdk.converters.network;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHeaderConverter extends BaseConverter<RequestHeader> {

    static final String KEY_SESSION_TOKEN = "sessionToken";
    static final String KEY_APP_ID = "appId";
    static final String KEY_APP_VERSION = "appVersion";
    static final String KEY_DEVICE_MODEL = "deviceModel";
    static final String KEY_PLATFORM = "platform";
    static final String KEY_REPORTING_CHANNEL = "reportingChannel";

    public RequestHeaderConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RequestHeader.class);
    }

    @Nonnull
    @Override
    protected RequestHeader convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // The arguments are positional and all strings, so swapping two would still compile but
        // would mix up the fields; keep this order matched to the RequestHeader constructor.
        return new RequestHeader(
                getString(json, KEY_SESSION_TOKEN),
                getString(json, KEY_APP_ID),
                getString(json, KEY_APP_VERSION),
                getString(json, KEY_DEVICE_MODEL),
                getString(json, KEY_PLATFORM),
                getString(json, KEY_REPORTING_CHANNEL));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull RequestHeader model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, KEY_SESSION_TOKEN, model.getSessionToken());
        putString(json, KEY_APP_ID, model.getAppId());
        putString(json, KEY_APP_VERSION, model.getAppVersion());
        putString(json, KEY_DEVICE_MODEL, model.getDeviceModel());
        putString(json, KEY_PLATFORM, model.getPlatform());
        putString(json, KEY_REPORTING_CHANNEL, model.getReportingChannel());
        return json;
    }
}
