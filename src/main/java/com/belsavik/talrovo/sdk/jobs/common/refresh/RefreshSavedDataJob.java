package com.belsavik.talrovo.sdk.jobs.common.refresh;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

/**
 * Brings the data the SDK keeps up to date with the back end; run when the app comes to the
 * foreground. It starts by making sure the device has a valid session.
 */
public class RefreshSavedDataJob {

    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    public RefreshSavedDataJob(AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    public JobResult<Void> execute() {
        return new JobResult<>(null, authenticateDeviceJobExecutor.execute().getFailure());
    }
}
