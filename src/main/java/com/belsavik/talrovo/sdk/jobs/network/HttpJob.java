package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.talrovo.sdk.jobs.JobResult;

import javax.annotation.Nonnull;

/**
 * One HTTP exchange, run on the calling thread.
 */
public interface HttpJob<T> {

    @Nonnull
    JobResult<T> execute();
}
