package com.talrovo.cordova;

import android.content.Context;

import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.talrovo.android.platform.system.AndroidSystemServices;
import com.talrovo.platform.crypto.EncryptionManager;
import com.talrovo.platform.filehandling.FileHandlingV3;
import com.talrovo.platform.system.BaseDeviceIdentificationService;

import org.apache.cordova.CordovaInterface;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Reads what the legacy app left in its files folder, all V3 files ({@link FileHandlingV3})
 * written for the environment {@code stage}:
 * <ul>
 * <li>{@code <brandId>-deviceRegistration.dat}: JSON {@code {"appId": ..., "password": ...}};</li>
 * <li>{@code <brandId>-<key>.dat} for each key of {@link #STORED_KEYS}: that key's JSON value.</li>
 * </ul>
 * The names do not start with {@code <brandId>_}, which the SDK's own storage migration takes as its files.
 */
public class SdkMigrationHelper {
    private static final String[] STORED_KEYS = {"onboardingsSeen", "recentTrips", "favouriteTrips"};
    private static final String REGISTRATION = "deviceRegistration";

    private final String brandId;
    private final Context context;
    private final FileHandlingV3 fileHandling;

    public SdkMigrationHelper(String brandId, String stage, CordovaInterface cordova, EncryptionManager encryptionManager) {
        this.brandId = brandId;
        this.context = cordova.getContext();
        this.fileHandling = new FileHandlingV3(new AndroidSystemServices(context),
                new BaseDeviceIdentificationService(stage), encryptionManager);
    }

    /** The legacy device registration, or null when there is none. */
    public MigrationData createMigrationData() throws Exception {
        byte[] registration = fileHandling.readEncryptedOnCurrentThread(fileName(REGISTRATION));
        if (registration == null) {
            return null;
        }
        JSONObject json = new JSONObject(new String(registration, StandardCharsets.UTF_8));
        return new MigrationData(json.getString("appId"), json.getString("password"));
    }

    /** The legacy value kept under the key, or null when there is none. */
    public StoredData loadStoredData(String key) throws Exception {
        byte[] json = fileHandling.readEncryptedOnCurrentThread(fileName(key));
        return json == null ? null : new StoredData(json);
    }

    public void clearMigrationData() {
        context.deleteFile(fileName(REGISTRATION));
        for (String key : STORED_KEYS) {
            context.deleteFile(fileName(key));
        }
    }

    private String fileName(String name) {
        return brandId + "-" + name + ".dat";
    }

    public static class StoredData {
        private final byte[] json;

        StoredData(byte[] json) {
            this.json = json;
        }

        public byte[] getJSONUTF8Bytes() {
            return json;
        }
    }
}
