/*
 * Carries five strings about the app and device, set once at construction and returned through
 * getters with no checks or defaults.
 */
package com.belsavik.talrovo.sdk.models.info;

/**
 * What the SDK knows about the app and device it runs on.
 */
public class LocalEnvironmentInfo {

    private final String appId;
    private final String brandId;
    private final String appVersion;
    private final String deviceModel;
    private final String platformName;

    /**
     * All five parameters are strings, so arguments passed in the wrong order still compile.
     */
    public LocalEnvironmentInfo(String appId, String brandId, String appVersion, String deviceModel, String platformName) {
        this.appId = appId;
        this.brandId = brandId;
        this.appVersion = appVersion;
        this.deviceModel = deviceModel;
        this.platformName = platformName;
    }

    public String getAppId() {
        return appId;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getPlatformName() {
        return platformName;
    }
}
