package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nullable;

/**
 * The "header" member of every broker request body: the device's session token (null before the
 * device has logged in) and what the broker is told about the app.
 */
public class RequestHeader {

    @Nullable
    private final String sessionToken;
    private final String appId;
    private final String appVersion;
    private final String deviceModel;
    private final String platform;
    private final String reportingChannel;

    public RequestHeader(@Nullable String sessionToken, String appId, String appVersion, String deviceModel,
                         String platform, String reportingChannel) {
        this.sessionToken = sessionToken;
        this.appId = appId;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.platform = platform;
        this.reportingChannel = reportingChannel;
    }

    @Nullable
    public String getSessionToken() {
        return sessionToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPlatform() {
        return platform;
    }

    public String getReportingChannel() {
        return reportingChannel;
    }
}
