package com.belsavik.talrovo.sdk.jobs.common.refresh;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;

/**
 * Brings the data the SDK keeps up to date with the back end; run when the app comes to the
 * foreground. It starts by making sure the device has a valid session.
 * Then it syncs the wallet.
 */
public class RefreshSavedDataJob {

    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    public RefreshSavedDataJob(AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor,
                               SyncTicketsJobExecutor syncTicketsJobExecutor) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
    }

    public JobResult<Void> execute() {
        Error failure = authenticateDeviceJobExecutor.execute().getFailure();
        return new JobResult<>(null, failure != null ? failure : syncTicketsJobExecutor.execute().getFailure());
    }
}
