/*
 * Checks migrated credentials and stores them through SaveAppIdAndPasswordJob. execute rejects
 * data whose app id or password is empty, with an error in the data_migration domain. Otherwise it
 * builds a save job from the factory and returns that job's result. Factory holds the save-job
 * factory, so callers pass only the MigrationData.
 */
package com.belsavik.talrovo.sdk.jobs.data_migration;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.save.SaveAppIdAndPasswordJob;
import com.belsavik.talrovo.sdk.models.data_migration.MigrationData;

/**
 * Takes over the device registration of an app that used an earlier library, so the device keeps
 * its identity with the broker.
 */
public class MigrateDataJob {

    public static final String DOMAIN = "data_migration";
    public static final int CODE_INCOMPLETE_DATA = 1;

    private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;
    private final MigrationData migrationData;

    MigrateDataJob(SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory, MigrationData migrationData) {
        this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        this.migrationData = migrationData;
    }

    public JobResult<Void> execute() {
        // Either one being empty, such as an app id with no password, stops the migration before
        // anything is saved.
        if (migrationData.getAppId().isEmpty() || migrationData.getPassword().isEmpty()) {
            return new JobResult<>(null, new Error(DOMAIN, CODE_INCOMPLETE_DATA,
                    "The migration data has no device app id or password", null));
        }
        // The save job's JobResult is returned as it is, so any storage error it carries becomes
        // this job's error.
        return saveAppIdAndPasswordJobFactory.create(migrationData.getAppId(), migrationData.getPassword()).execute();
    }

    public static class Factory {

        private final SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory;

        public Factory(SaveAppIdAndPasswordJob.Factory saveAppIdAndPasswordJobFactory) {
            this.saveAppIdAndPasswordJobFactory = saveAppIdAndPasswordJobFactory;
        }

        public MigrateDataJob create(MigrationData migrationData) {
            return new MigrateDataJob(saveAppIdAndPasswordJobFactory, migrationData);
        }
    }
}
