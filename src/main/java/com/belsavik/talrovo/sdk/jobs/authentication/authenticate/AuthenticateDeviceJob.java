/*
 * Makes sure the device holds a session token. It asks the validity check first and returns an
 * empty success if a token is present. Otherwise it runs the full device authentication, which
 * installs the device when needed and then logs in.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.authenticate;

import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.check.CheckAuthenticationTokenValidityJob;

/**
 * Authenticates the device unless it already holds a valid session token.
 */
public class AuthenticateDeviceJob implements Job<Void> {

    private final CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob;
    private final DeviceAuthenticationJob deviceAuthenticationJob;

    public AuthenticateDeviceJob(CheckAuthenticationTokenValidityJob checkAuthenticationTokenValidityJob,
                                 DeviceAuthenticationJob deviceAuthenticationJob) {
        this.checkAuthenticationTokenValidityJob = checkAuthenticationTokenValidityJob;
        this.deviceAuthenticationJob = deviceAuthenticationJob;
    }

    @Override
    public JobResult<Void> execute() {
        // Boolean.TRUE.equals treats a null success the same as false, so anything short of a
        // clear true leads to authenticating.
        if (Boolean.TRUE.equals(checkAuthenticationTokenValidityJob.execute().getSuccess())) {
            return new JobResult<>(null, null);
        }
        // The authentication result, success or failure, is returned as it is.
        return deviceAuthenticationJob.execute();
    }
}
