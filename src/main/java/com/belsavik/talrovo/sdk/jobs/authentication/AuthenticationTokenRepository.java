package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the device's session token in memory, and its broker registration (app id and password) in
 * a file of the brand's storage.
 */
public class AuthenticationTokenRepository {

    static final String DEVICE_ACCOUNT_FILE_NAME = "deviceAccount";
    private static final String KEY_APP_ID = "appId";
    private static final String KEY_PASSWORD = "password";

    private final BrandedFileStorage brandedFileStorage;
    @Nullable
    private volatile String sessionToken;

    public AuthenticationTokenRepository(BrandedFileStorage brandedFileStorage) {
        this.brandedFileStorage = brandedFileStorage;
    }

    @Nullable
    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(@Nullable String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * @return a null value, without error, when the device has not been registered yet.
     */
    @Nonnull
    public Result<DeviceAccount> getDeviceAccount() {
        Result<byte[]> read = brandedFileStorage.read(DEVICE_ACCOUNT_FILE_NAME);
        if (read.hasFailed() || read.getValue() == null) {
            return new Result<>(null, read.getError());
        }
        try {
            JSONObject json = new JSONObject(new String(read.getValue(), StandardCharsets.UTF_8));
            return new Result<>(new DeviceAccount(json.getString(KEY_APP_ID), json.getString(KEY_PASSWORD)), null);
        } catch (JSONException exception) {
            return new Result<>(null, new JsonError(exception.getMessage()));
        }
    }

    /**
     * Replaces the stored registration; the session token, which belonged to the previous one, is
     * dropped.
     */
    @Nonnull
    public Result<Boolean> saveDeviceAccount(@Nonnull DeviceAccount deviceAccount) {
        sessionToken = null;
        try {
            JSONObject json = new JSONObject()
                    .put(KEY_APP_ID, deviceAccount.getAppId())
                    .put(KEY_PASSWORD, deviceAccount.getPassword());
            return brandedFileStorage.write(DEVICE_ACCOUNT_FILE_NAME, json.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException exception) {
            return new Result<>(false, new JsonError(exception.getMessage()));
        }
    }
}
