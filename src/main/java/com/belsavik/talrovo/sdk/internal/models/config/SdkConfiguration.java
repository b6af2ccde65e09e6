/*
 * Parses the configuration JSON once into fixed fields, and fromJson turns the text into an object
 * first. The four string members other than the reporting channel are required and throw
 * JSONException when missing. The reporting channel falls back to "app". Each of the three lists
 * is empty when its array is missing.
 */
package com.belsavik.talrovo.sdk.internal.models.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The brand's configuration, read from the plain JSON configuration file the app ships.
 */
public class SdkConfiguration {

    private final String brandId;
    private final String environment;
    private final String hostname;
    private final String networkKey;
    private final String reportingChannel;
    /**
     * Plain ArrayLists are returned as they are, so a caller that edits a returned list changes
     * this configuration.
     */
    private final List<String> apiEntitlements;
    private final List<String> supportedFeatures;
    private final List<String> purchaseModes;

    /**
     * Package-private, so callers outside the package go through fromJson.
     */
    SdkConfiguration(JSONObject json) throws JSONException {
        brandId = json.getString("brandId");
        environment = json.getString("environment");
        hostname = json.getString("hostname");
        networkKey = json.getString("networkKey");
        reportingChannel = json.optString("reportingChannel", "app");
        apiEntitlements = getStrings(json.optJSONArray("apiEntitlements"));
        supportedFeatures = getStrings(json.optJSONArray("supportedFeatures"));
        purchaseModes = getStrings(json.optJSONArray("purchaseModes"));
    }

    public static SdkConfiguration fromJson(String json) throws JSONException {
        return new SdkConfiguration(new JSONObject(json));
    }

    /**
     * optJSONArray yields null for a missing or non-array member, and the loop guard then stops
     * before any read, giving an empty list instead of null.
     */
    private static List<String> getStrings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getHostname() {
        return hostname;
    }

    /**
     * Base64 of the broker's RSA public key.
     */
    public String getNetworkKey() {
        return networkKey;
    }

    public String getReportingChannel() {
        return reportingChannel;
    }

    public List<String> getApiEntitlements() {
        return apiEntitlements;
    }

    /**
     * The product features this app supports; products needing others are not offered.
     */
    public List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    /**
     * The ways of paying the brand allows (see PurchaseModes).
     */
    public List<String> getPurchaseModes() {
        return purchaseModes;
    }
}
