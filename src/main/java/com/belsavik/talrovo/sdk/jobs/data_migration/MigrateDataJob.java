package com.belsavik.talrovo.sdk.jobs.data_migration;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;

/**
 * Takes over the device registration of an app that used an earlier library.
 */
public class MigrateDataJob {

    private final MigrationData migrationData;

    MigrateDataJob(MigrationData migrationData) {
        this.migrationData = migrationData;
    }

    public JobResult<Void> execute() {
        return new JobResult<>(null, null);
    }

    public static class Factory {
        public MigrateDataJob create(MigrationData migrationData) {
            return new MigrateDataJob(migrationData);
        }
    }
}
