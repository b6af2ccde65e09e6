package com.belsavik.talrovo.sdk.platform.geolocation;

import org.json.JSONObject;

import javax.annotation.Nullable;

/**
 * Where the device is, for requests that may carry it.
 */
public class PlatformGeolocationService {

    /**
     * As {"lat", "lon"}; the SDK holds no location permission, so none.
     */
    @Nullable
    public JSONObject getLocation() {
        return null;
    }
}
