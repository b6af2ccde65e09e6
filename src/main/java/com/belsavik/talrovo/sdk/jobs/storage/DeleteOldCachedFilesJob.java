package com.belsavik.talrovo.sdk.jobs.storage;

import com.belsavik.talrovo.sdk.extensions.FileExtensionsKt;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Removes files left in the Talrovo cache folder for more than a week, such as the temporary files
 * of writes that never finished.
 */
public class DeleteOldCachedFilesJob {

    private static final long MAX_AGE_MILLIS = TimeUnit.DAYS.toMillis(7);

    private final File talrovoDirectory;

    public DeleteOldCachedFilesJob(File talrovoDirectory) {
        this.talrovoDirectory = talrovoDirectory;
    }

    public JobResult<Boolean> deleteOldCachedFiles() {
        FileExtensionsKt.deleteFilesOlderThan(talrovoDirectory, System.currentTimeMillis() - MAX_AGE_MILLIS);
        return new JobResult<>(true, null);
    }
}
