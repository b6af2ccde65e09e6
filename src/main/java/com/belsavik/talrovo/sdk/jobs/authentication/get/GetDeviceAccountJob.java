/*
 * Passes the token repository's stored registration on as a JobResult, copying the value and the
 * error unchanged.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.get;

import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * The device's stored broker registration; a null success when there is none yet.
 */
public class GetDeviceAccountJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;

    public GetDeviceAccountJob(AuthenticationTokenRepository authenticationTokenRepository) {
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Nonnull
    public JobResult<DeviceAccount> execute() {
        // The repository gives a null value with no error when nothing is stored, and a JsonError
        // when the stored JSON lacks appId or password. Both pass through here, so callers must
        // check for null even on success.
        Result<DeviceAccount> result = authenticationTokenRepository.getDeviceAccount();
        return new JobResult<>(result.getValue(), result.getError());
    }
}
