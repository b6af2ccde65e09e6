package com.belsavik.talrovo.sdk.jobs;

/**
 * A unit of work run by a {@link com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor}.
 */
public interface Job<S> {
    JobResult<S> execute();
}
