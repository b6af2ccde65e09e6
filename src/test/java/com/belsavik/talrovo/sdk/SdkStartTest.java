/*
 * Covers the SDK's lifecycle: lookup by identifier, local environment info in both call forms,
 * resetting device data, writing an app error to the SDK log, starting from migration data, and
 * refreshing the device session when an SDK is built. appIdOf reads the device's appId from the
 * echo broker reply, which lets tests tell whether the device identity has changed.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.exception.MissingSDKException;
import com.belsavik.talrovo.sdk.exception.TalroVoSdkException;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.sdk.models.info.LocalEnvironmentInfo;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SdkStartTest extends SdkTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String appIdOf(AndroidTalroVoSdk sdk) throws Exception {
        return new JSONObject(sdk.executeBrokerRequest("POST", "echo", "{}").getResponse()).getString("appId");
    }

    @Test
    public void builtSdkIsFoundByItsIdentifierAndAnUnknownOneThrows() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        // "sample-test" is the identifier the built SDK is registered under; an identifier with no
        // built SDK throws.
        assertSame(sdk, AndroidTalroVoSdk.getInstance("sample-test"));
        try {
            AndroidTalroVoSdk.getInstance("sample-prod");
            // AssertionError is not a MissingSDKException, so it escapes the catch and fails the
            // test if no exception was thrown; the same pattern is used below.
            throw new AssertionError("expected MissingSDKException");
        } catch (MissingSDKException expected) {
        }
    }

    @Test
    public void localEnvironmentInfoInBothForms() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        LocalEnvironmentInfo info = sdk.getLocalEnvironmentInfo().getResponse();
        Callback<LocalEnvironmentInfo> callback = new Callback<>();
        sdk.getLocalEnvironmentInfo(callback);

        // The appId is the application's package name and the brand id is "sample".
        assertEquals(context.getPackageName(), info.getAppId());
        assertEquals("sample", callback.await().response.getBrandId());
        assertEquals("Android", info.getPlatformName());
    }

    @Test
    public void resetDeviceDataClearsStoredDataAndTheDeviceSession() throws Exception {
        AndroidTalroVoSdk sdk = buildSdk();
        // Data is placed in three stores (saved data, stations and the device session) so the
        // reset can be checked against each.
        sdk.getStorageUseCases().saveData("profile", new byte[] {1});
        sdk.getBrandDataUseCases().setInitialStations("{\"stations\":[{\"id\":1,\"name\":\"Aston\"}],\"lines\":[]}");
        String appId = appIdOf(sdk);
        // Waits for the start's own refresh, so no sign-in of the old device is still under way.
        Callback<WalletStatus> synced = new Callback<>();
        sdk.getWalletUseCases().syncWallet(synced);
        synced.await();

        // After the reset, the saved data reads as not found, the device gets a new appId and
        // station 1 is gone.
        assertFalse(sdk.resetDeviceData().hasFailed());

        Callback<byte[]> read = new Callback<>();
        sdk.getStorageUseCases().getData("profile", read);
        assertTrue(read.await().error.containsError(StorageError.DOMAIN, StorageError.CODE_NOT_FOUND));
        assertNotEquals(appId, appIdOf(sdk));
        assertTrue(sdk.getBrandDataUseCases().getStationWithInternalId(1).hasFailed());
    }

    @Test
    public void logAppErrorWritesTheErrorToTheSdkLog() throws Exception {
        buildSdk().logAppError(new Error("app", 7, "Checkout screen failed", null));

        // The log file lives in the app's files directory under the brand name, with each app
        // error written as "APP <domain> <code>: <message>".
        String log = new String(Files.readAllBytes(new File(context.getFilesDir(), "sample-sdk.log").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(log.contains("APP app 7: Checkout screen failed"));
    }

    @Test
    public void migrationDataKeepsTheEarlierDeviceAndIncompleteDataThrows() throws Exception {
        backEnd.devices.addDevice("legacy-app", "legacy-password");
        // With migration data whose credentials the back end knows, the SDK keeps "legacy-app" as
        // its appId instead of registering a new device; empty credentials make the build throw.
        assertEquals("legacy-app", appIdOf(buildSdk(config -> { }, new MigrationData("legacy-app", "legacy-password"))));
        try {
            buildSdk(config -> { }, new MigrationData("", ""));
            throw new AssertionError("expected TalroVoSdkException");
        } catch (TalroVoSdkException expected) {
        }
    }

    @Test
    public void comingToTheForegroundRefreshesTheDeviceSession() throws Exception {
        // Waits on the back end's session count rather than a callback; after the sessions are
        // expired, building the SDK again must create a new session.
        buildSdk();
        pumpUntil(() -> backEnd.devices.sessionCount() > 0);
        backEnd.devices.expireSessions();
        buildSdk();
        pumpUntil(() -> backEnd.devices.sessionCount() > 0);
    }
}
