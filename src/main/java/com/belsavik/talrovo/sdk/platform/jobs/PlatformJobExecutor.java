package com.belsavik.talrovo.sdk.platform.jobs;

import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.OnJobExecutedListener;

/**
 * Runs jobs off the calling thread.
 */
public interface PlatformJobExecutor {

    <S> void execute(Job<S> job, CallBackOn callBackOn, OnJobExecutedListener<S> jobExecutedListener);

    <S> void execute(Job<S> job);
}
