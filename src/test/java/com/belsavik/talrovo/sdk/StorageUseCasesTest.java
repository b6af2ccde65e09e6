/*
 * Tests storage use cases and the cache cleanup that runs when the SDK starts, all inside the
 * Robolectric application context. One test saves a value through one SDK instance and scans the
 * files folder to check that the plaintext is not on disk. It then reads the value back through a
 * second, newly built instance, so the stored data must stay readable across instances. Another
 * test checks that deleted keys and never-saved keys report the same not-found error. The last
 * test ages one cached file and expects startup to remove it.
 */
package com.belsavik.talrovo.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsavik.talrovo.sdk.error.storage.StorageError;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class StorageUseCasesTest extends SdkTestBase {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedDataIsEncryptedAndReadBackBySdkBuiltAgain() throws Exception {
        byte[] value = "{\"favourite\":\"Central\"}".getBytes(StandardCharsets.UTF_8);
        Callback<Void> saved = new Callback<>();
        buildSdk().getStorageUseCases().saveData("profile", value, saved);
        assertNull(saved.await().error);

        // listFiles returns null when the folder does not exist, so this loop depends on saveData
        // having created the "talrovo" folder under the files directory.
        for (File file : new File(context.getFilesDir(), "talrovo").listFiles()) {
            assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("Central"));
        }

        Callback<byte[]> read = new Callback<>();
        buildSdk().getStorageUseCases().getData("profile", read);
        assertArrayEquals(value, read.await().response);
    }

    @Test
    public void deletedOrNeverSavedKeyIsNotFound() throws Exception {
        StorageUseCases storage = buildSdk().getStorageUseCases();
        // This synchronous overload of saveData returns a result that is checked with hasFailed,
        // instead of reporting through a Callback.
        assertFalse(storage.saveData("ticket", new byte[] {1, 2}).hasFailed());
        Callback<Void> deleted = new Callback<>();
        storage.deleteData("ticket", deleted);
        assertNull(deleted.await().error);

        // "ticket" was just deleted and "never-saved" was never written, and both must give the
        // storage not-found error.
        for (String key : new String[] {"ticket", "never-saved"}) {
            Callback<byte[]> read = new Callback<>();
            storage.getData(key, read);
            assertTrue(read.await().error.containsError(StorageError.DOMAIN, StorageError.CODE_NOT_FOUND));
        }
    }

    @Test
    public void startingTheSdkClearsCachedFilesOlderThanAWeek() throws Exception {
        File cacheFolder = new File(context.getCacheDir(), "talrovo");
        cacheFolder.mkdirs();
        File oldFile = new File(cacheFolder, "old");
        File recentFile = new File(cacheFolder, "recent");
        Files.write(oldFile.toPath(), new byte[] {1});
        Files.write(recentFile.toPath(), new byte[] {1});
        // Eight days back puts this file past the one-week age limit, while the recent file keeps
        // its current timestamp.
        oldFile.setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8));

        buildSdk();
        // Cleanup finishes after buildSdk returns, so the test pumps until the old file is gone
        // before it checks the recent one.
        pumpUntil(() -> !oldFile.exists());
        assertTrue(recentFile.exists());
    }
}
