/*
 * Hands AuthenticateDeviceJob to the platform job executor together with a fresh single-result
 * listener, and blocks the caller until that listener yields the job's result.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.error.InternalError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.OnSingleJobExecutedListener;
import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import javax.annotation.Nonnull;

/**
 * Runs {@link AuthenticateDeviceJob} on the job executor and blocks until it is done. Calls are
 * serialised, so concurrent requests wait for one authentication instead of starting their own.
 */
public class AuthenticateDeviceJobExecutor {

    private final PlatformJobExecutor platformJobExecutor;
    private final OnSingleJobExecutedListener.Factory onSingleJobExecutedListenerFactory;
    private final AuthenticateDeviceJob authenticateDeviceJob;

    public AuthenticateDeviceJobExecutor(PlatformJobExecutor platformJobExecutor,
                                         OnSingleJobExecutedListener.Factory onSingleJobExecutedListenerFactory,
                                         AuthenticateDeviceJob authenticateDeviceJob) {
        this.platformJobExecutor = platformJobExecutor;
        this.onSingleJobExecutedListenerFactory = onSingleJobExecutedListenerFactory;
        this.authenticateDeviceJob = authenticateDeviceJob;
    }

    @Nonnull
    public synchronized JobResult<?> execute() {
        // A new listener for each call keeps the results of separate runs apart.
        OnSingleJobExecutedListener<Void> listener = onSingleJobExecutedListenerFactory.create();
        // The callback is requested on a background thread, not on the calling thread, which stays
        // blocked in awaitResult below.
        platformJobExecutor.execute(authenticateDeviceJob, CallBackOn.BACKGROUND_THREAD, listener);
        try {
            return listener.awaitResult();
        } catch (InterruptedException exception) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // for callers further up. The interruption is reported as an InternalError naming this
            // class.
            Thread.currentThread().interrupt();
            return new JobResult<>(null, new InternalError(getClass(), exception.getMessage()));
        }
    }
}
