package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * The outcome of a job: a value on success, or the error that made it fail.
 */
public class JobResult<T> {

    @Nullable
    private final T success;
    @Nullable
    private final Error failure;

    public JobResult(@Nullable T success, @Nullable Error failure) {
        this.success = success;
        this.failure = failure;
    }

    public boolean hasFailed() {
        return failure != null;
    }

    @Nullable
    public T getSuccess() {
        return success;
    }

    public Error getFailure() {
        return failure;
    }
}
