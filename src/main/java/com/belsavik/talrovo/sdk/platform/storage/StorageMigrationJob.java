package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.io.IOException;

/**
 * One step of the storage layout. It runs only while the recorded layout version is older than its
 * own, and records its version once done.
 */
abstract class StorageMigrationJob implements Job<Void> {

    private final StorageVersionIO storageVersionIO;
    private final int version;

    StorageMigrationJob(StorageVersionIO storageVersionIO, int version) {
        this.storageVersionIO = storageVersionIO;
        this.version = version;
    }

    @Override
    public JobResult<Void> execute() {
        try {
            if (storageVersionIO.readVersion() < version) {
                migrate();
                storageVersionIO.writeVersion(version);
            }
            return new JobResult<>(null, null);
        } catch (IOException | CryptoException e) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_FILE_ACCESS_FAILED,
                    getClass().getSimpleName() + ": " + e.getMessage()));
        }
    }

    abstract void migrate() throws IOException, CryptoException;
}
