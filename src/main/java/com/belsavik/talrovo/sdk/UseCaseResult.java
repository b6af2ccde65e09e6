/*
 * Read-only view of a JobResult for blocking calls. Each accessor forwards to the wrapped result,
 * so getError is its failure and getResponse its success value.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.jobs.JobResult;

/**
 * The outcome of a blocking use case call.
 */
public class UseCaseResult<T> {

    private final JobResult<T> jobResult;

    public UseCaseResult(JobResult<T> jobResult) {
        this.jobResult = jobResult;
    }

    public boolean hasFailed() {
        return jobResult.hasFailed();
    }

    public Error getError() {
        return jobResult.getFailure();
    }

    public T getResponse() {
        return jobResult.getSuccess();
    }
}
