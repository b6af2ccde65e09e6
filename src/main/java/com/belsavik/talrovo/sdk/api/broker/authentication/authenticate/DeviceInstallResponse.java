package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nullable;

/**
 * The broker's reply to a device install: the app id it issued for this device.
 */
public class DeviceInstallResponse extends BrokerResponse {

    @Nullable
    private final String appId;

    public DeviceInstallResponse(@Nullable String appId, @Nullable Integer errorCode, @Nullable String errorMessage) {
        super(errorCode, errorMessage);
        this.appId = appId;
    }

    @Nullable
    public String getAppId() {
        return appId;
    }
}
