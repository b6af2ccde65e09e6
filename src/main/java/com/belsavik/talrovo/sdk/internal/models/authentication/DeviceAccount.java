package com.belsavik.talrovo.sdk.internal.models.authentication;

import javax.annotation.Nonnull;

/**
 * The device's registration with the broker: the app id the broker issued and the password the
 * device chose.
 */
public class DeviceAccount {

    @Nonnull
    private final String appId;
    @Nonnull
    private final String password;

    public DeviceAccount(@Nonnull String appId, @Nonnull String password) {
        this.appId = appId;
        this.password = password;
    }

    @Nonnull
    public String getAppId() {
        return appId;
    }

    @Nonnull
    public String getPassword() {
        return password;
    }
}
