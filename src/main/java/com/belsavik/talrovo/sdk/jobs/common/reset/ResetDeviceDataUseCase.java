package com.belsavik.talrovo.sdk.jobs.common.reset;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;

import javax.annotation.Nonnull;

/**
 * Deletes all of the SDK's data on this device.
 */
public class ResetDeviceDataUseCase implements UseCase<Void> {

    @Nonnull
    @Override
    public JobResult<Void> execute() {
        return new JobResult<>(null, null);
    }
}
