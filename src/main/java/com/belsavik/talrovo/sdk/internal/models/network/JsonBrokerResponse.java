package com.belsavik.talrovo.sdk.internal.models.network;

import org.json.JSONObject;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A broker reply kept as its whole JSON object, for jobs that read its members themselves.
 */
public class JsonBrokerResponse extends BrokerResponse {

    @Nonnull
    private final JSONObject body;

    public JsonBrokerResponse(@Nonnull JSONObject body, @Nullable Integer errorCode, @Nullable String errorMessage) {
        super(errorCode, errorMessage);
        this.body = body;
    }

    @Nonnull
    public JSONObject getBody() {
        return body;
    }
}
