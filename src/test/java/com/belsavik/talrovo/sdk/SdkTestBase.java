package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;
import com.belsavik.talrovo.stubs.AndroidKeyStoreStandIn;
import com.talrovo.backend.BackEnd;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Builds the SDK for the sample brand the way an app does, and waits for callbacks on the main
 * looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static final String CONFIG = "public/assets/configuration/sample.config.justrideconfig";

    /** The back-end stand-in, on the port of the sample config's host name. */
    protected static BackEnd backEnd;

    @BeforeClass
    public static void startBackEnd() throws Exception {
        // Static and shared by every test in the class, which is why tests within one class use
        // distinct usernames.
        backEnd = BackEnd.start(18099);
    }

    @Before
    public void installKeyStore() {
        AndroidKeyStoreStandIn.install();
    }

    @AfterClass
    public static void stopBackEnd() {
        backEnd.stop();
    }

    /**
     * Declared to throw Exception so a config edit may call methods with checked exceptions.
     */
    protected interface ConfigChange {
        void apply(JSONObject config) throws Exception;
    }

    protected AndroidTalroVoSdk buildSdk() throws Exception {
        return buildSdk(config -> { }, null);
    }

    protected AndroidTalroVoSdk buildSdk(ConfigChange change, MigrationData migrationData) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        JSONObject config;
        try (InputStream in = application.getAssets().open(CONFIG)) {
            // The "\A" delimiter makes the whole stream a single token; an empty asset would make
            // next() throw NoSuchElementException.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        // The edit is applied before the config is serialised, so the SDK sees the changed
        // version.
        change.apply(config);
        // The builder takes the configuration as a stream, so the edited JSON is converted back
        // into UTF-8 bytes.
        return AndroidTalroVoSdk.builder().application(application)
                .configuration(new ByteArrayInputStream(config.toString().getBytes(StandardCharsets.UTF_8)))
                .migrationData(migrationData).build();
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    protected static void pumpUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Running the looper's queued tasks lets callbacks posted to the main thread fire; the
            // short sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition that became true on the last pass still
        // passes; otherwise the test fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * A use case callback that records what it receives.
     */
    public static class Callback<T> implements UseCaseCallback<T> {
        public T response;
        public Error error;
        /**
         * Volatile because it is written on whichever thread delivers the result and read by the
         * polling thread; response and error are written before it, so they are visible once done
         * reads true.
         */
        private volatile boolean done;

        @Override
        public void onResponse(T response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(Error error) {
            this.error = error;
            done = true;
        }

        public Callback<T> await() throws InterruptedException {
            // Returns itself so the caller can read response or error in the same expression; a
            // null response with no error looks the same as no error at all.
            pumpUntil(() -> done);
            return this;
        }
    }
}
