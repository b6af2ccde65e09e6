package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.jobs.Job;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the storage migrations in order on a background thread, stopping at the first that fails,
 * as each builds on the layout the one before left. File storage waits for them to finish.
 */
public class FileStorageMigrationExecutor {

    private final List<Job<Void>> migrationJobs;
    private final CountDownLatch migrationFinished = new CountDownLatch(1);

    public FileStorageMigrationExecutor(MigrateToTalrovoFolderJob migrateToTalrovoFolderJob,
                                        MigrateMasterKeyJob migrateMasterKeyJob,
                                        MigrateToGcmEncryptionJob migrateToGcmEncryptionJob) {
        this.migrationJobs = Arrays.asList(migrateToTalrovoFolderJob, migrateMasterKeyJob, migrateToGcmEncryptionJob);
    }

    public void startAsyncMigration() {
        new Thread(() -> {
            try {
                for (Job<Void> migrationJob : migrationJobs) {
                    if (migrationJob.execute().hasFailed()) {
                        break;
                    }
                }
            } finally {
                migrationFinished.countDown();
            }
        }).start();
    }

    void awaitMigration() {
        try {
            migrationFinished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
