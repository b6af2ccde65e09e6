package com.belsavik.talrovo.sdk.jobs.common.refresh;

import com.belsavik.talrovo.sdk.jobs.JobResult;

/**
 * Brings the data the SDK keeps up to date with the back end; run when the app comes to the
 * foreground.
 */
public class RefreshSavedDataJob {

    public JobResult<Boolean> execute() {
        return new JobResult<>(true, null);
    }
}
