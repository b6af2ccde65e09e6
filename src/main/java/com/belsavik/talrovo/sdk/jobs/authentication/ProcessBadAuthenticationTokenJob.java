package com.belsavik.talrovo.sdk.jobs.authentication;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * Drops the session token the broker refused, so the next authenticated request logs in again.
 */
public class ProcessBadAuthenticationTokenJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;

    public ProcessBadAuthenticationTokenJob(AuthenticationTokenRepository authenticationTokenRepository) {
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Nonnull
    public JobResult<Void> execute() {
        authenticationTokenRepository.setSessionToken(null);
        return new JobResult<>(null, null);
    }
}
