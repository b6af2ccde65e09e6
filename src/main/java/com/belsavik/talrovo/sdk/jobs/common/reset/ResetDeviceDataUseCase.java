/*
 * Resets the SDK on this device. It drops the session token, clears the secret keys, empties the
 * in-memory stations and the ticket sync state, then asks clearDirectory to empty the SDK's
 * directory. The in-memory state is cleared before any file is deleted. A failed delete is
 * reported only after every clear step has run.
 */
package com.belsavik.talrovo.sdk.jobs.common.reset;

import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.extensions.FileExtensionsKt;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.authentication.AuthenticationTokenRepository;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;

import java.io.File;

import javax.annotation.Nonnull;

/**
 * Deletes all of the SDK's data on this device and ends the device's session, so the next broker
 * request registers the device anew.
 */
public class ResetDeviceDataUseCase implements UseCase<Void> {

    private final File talrovoDirectory;
    private final SecretKeyProvider secretKeyProvider;
    private final AuthenticationTokenRepository authenticationTokenRepository;
    private final StationsRepository stationsRepository;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;

    public ResetDeviceDataUseCase(File talrovoDirectory, SecretKeyProvider secretKeyProvider,
                                  AuthenticationTokenRepository authenticationTokenRepository,
                                  StationsRepository stationsRepository, SyncTicketsJobExecutor syncTicketsJobExecutor) {
        this.talrovoDirectory = talrovoDirectory;
        this.secretKeyProvider = secretKeyProvider;
        this.authenticationTokenRepository = authenticationTokenRepository;
        this.stationsRepository = stationsRepository;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
    }

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        authenticationTokenRepository.setSessionToken(null);
        secretKeyProvider.clear();
        // This only drops the stations held in memory; this call does not remove the stored file.
        stationsRepository.clear();
        syncTicketsJobExecutor.clear();
        // A false return becomes an error with domain "reset" and code 1. The steps above have
        // already run and are not undone.
        if (!FileExtensionsKt.clearDirectory(talrovoDirectory)) {
            return new JobResult<>(null, new Error("reset", 1, "Some of the SDK's files could not be deleted", null));
        }
        return new JobResult<>(null, null);
    }
}
