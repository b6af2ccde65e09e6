/*
 * Callback that receives a job's result, whether success or failure.
 */
package com.belsavik.talrovo.sdk.jobs;

public interface OnJobExecutedListener<S> {
    void onJobExecuted(JobResult<S> jobResult);
}
