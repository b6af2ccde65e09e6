package com.belsavik.talrovo.sdk.models.data_migration;

import javax.annotation.Nonnull;

/**
 * The device registration of an app that used an earlier Talrovo library, handed to the SDK so the
 * device keeps its identity, and so its wallet, with the broker.
 */
public class MigrationData {

    @Nonnull
    private final String appId;
    @Nonnull
    private final String password;

    public MigrationData(@Nonnull String appId, @Nonnull String password) {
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
