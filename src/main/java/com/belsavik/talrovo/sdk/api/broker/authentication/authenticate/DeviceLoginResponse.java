package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * The broker's reply to a device login: the session token later requests carry.
 */
public class DeviceLoginResponse extends BrokerResponse {

    @Nullable
    private final String sessionToken;

    public DeviceLoginResponse(@Nullable String sessionToken, @Nullable Integer errorCode, @Nullable String errorMessage) {
        super(errorCode, errorMessage);
        this.sessionToken = sessionToken;
    }

    @Nullable
    public String getSessionToken() {
        return sessionToken;
    }
}
