package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

import javax.annotation.Nonnull;

/**
 * Runs before a broker request that needs a session: makes sure the device is authenticated.
 */
public class BrokerHttpJobInterceptor {

    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    public BrokerHttpJobInterceptor(AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    /**
     * Blocking; a failure means the request should not be sent.
     */
    @Nonnull
    public JobResult<?> intercept() {
        return authenticateDeviceJobExecutor.execute();
    }
}
