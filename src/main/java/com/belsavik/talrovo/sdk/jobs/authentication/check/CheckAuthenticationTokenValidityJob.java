/*
 * Reports whether the token repository currently holds a session token. It never contacts the
 * broker and never fails, so "valid" only means the token has not been cleared, for example by
 * ProcessBadAuthenticationTokenJob.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.check;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;

import javax.annotation.Nonnull;

/**
 * True while the device holds a session token the broker has not refused.
 */
public class CheckAuthenticationTokenValidityJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;

    public CheckAuthenticationTokenValidityJob(AuthenticationTokenRepository authenticationTokenRepository) {
        this.authenticationTokenRepository = authenticationTokenRepository;
    }

    @Nonnull
    public JobResult<Boolean> execute() {
        // The volatile field is read once, so a token that another thread clears right afterwards
        // can still be reported as present.
        return new JobResult<>(authenticationTokenRepository.getSessionToken() != null, null);
    }
}
