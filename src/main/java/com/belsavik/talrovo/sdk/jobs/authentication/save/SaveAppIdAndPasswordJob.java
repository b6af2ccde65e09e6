/*
 * Wraps an app id and password in a DeviceAccount and hands it to
 * AuthenticationTokenRepository.saveDeviceAccount, then turns the repository's Result into a
 * JobResult that carries only the error. Callers get jobs through Factory, which holds the shared
 * repository, so each job needs only the two credentials. A job keeps no state beyond them, and
 * execute may be called more than once.
 */
package com.belsavik.talrovo.sdk.jobs.authentication.save;

import com.belsavik.talrovo.sdk.internal.models.authentication.DeviceAccount;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import javax.annotation.Nonnull;

/**
 * Stores the device's broker registration, replacing any earlier one.
 */
public class SaveAppIdAndPasswordJob {

    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final String appId;
    private final String password;

    /**
     * Private, so Factory.create is the only way to build a job.
     */
    private SaveAppIdAndPasswordJob(AuthenticationTokenRepository authenticationTokenRepository,
                                    String appId, String password) {
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.appId = appId;
        this.password = password;
    }

    @Nonnull
    public JobResult<Void> execute() {
        // The Boolean that the save yields is never read; a null error alone counts as success.
        Result<Boolean> result = authenticationTokenRepository.saveDeviceAccount(new DeviceAccount(appId, password));
        return new JobResult<>(null, result.getError());
    }

    public static class Factory {

        private final AuthenticationTokenRepository authenticationTokenRepository;

        public Factory(AuthenticationTokenRepository authenticationTokenRepository) {
            this.authenticationTokenRepository = authenticationTokenRepository;
        }

        public SaveAppIdAndPasswordJob create(@Nonnull String appId, @Nonnull String password) {
            return new SaveAppIdAndPasswordJob(authenticationTokenRepository, appId, password);
        }
    }
}
