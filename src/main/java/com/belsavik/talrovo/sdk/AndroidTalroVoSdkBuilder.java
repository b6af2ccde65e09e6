package com.belsavik.talrovo.sdk;

import android.app.Application;

import com.belsavik.talrovo.sdk.internal.models.config.SdkConfiguration;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.ui.configuration.UiConfiguration;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects what an {@link AndroidTalroVoSdk} is built from: the application, the brand's JSON
 * configuration and, for an app moving from an earlier library, its migration data.
 */
public class AndroidTalroVoSdkBuilder {

    private final boolean foregroundDetectorEnabled;
    private Application application;
    private InputStream configuration;
    private MigrationData migrationData;

    AndroidTalroVoSdkBuilder(boolean foregroundDetectorEnabled) {
        this.foregroundDetectorEnabled = foregroundDetectorEnabled;
    }

    public AndroidTalroVoSdkBuilder application(Application application) {
        this.application = application;
        return this;
    }

    public AndroidTalroVoSdkBuilder configuration(InputStream configuration) {
        this.configuration = configuration;
        return this;
    }

    public AndroidTalroVoSdkBuilder migrationData(MigrationData migrationData) {
        this.migrationData = migrationData;
        return this;
    }

    /**
     * Reads the configuration stream to its end and builds the SDK. A configuration that is not
     * valid JSON, or lacks a required key, fails with an IOException.
     */
    public AndroidTalroVoSdk build() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = configuration.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, read);
        }
        SdkConfiguration sdkConfiguration;
        try {
            sdkConfiguration = SdkConfiguration.fromJson(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Invalid SDK configuration: " + e.getMessage(), e);
        }
        return new AndroidTalroVoSdk(foregroundDetectorEnabled, true, application, sdkConfiguration,
                new UiConfiguration(), migrationData);
    }
}
