/*
 * Bridges a job's Single to an OnJobExecutedListener. The subscription is recorded in the registry
 * when it starts and removed before the listener is called. A failure becomes a JobResult holding
 * an InternalError, so the listener receives a result rather than a throwable.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.error.InternalError;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

class JobObserver<S> implements SingleObserver<JobResult<S>> {

    private final OnJobExecutedListener<S> jobExecutedListener;
    private final JobObserversRegistry jobObserversRegistry;

    JobObserver(final OnJobExecutedListener<S> jobExecutedListener,
                final JobObserversRegistry jobObserversRegistry) {
        this.jobExecutedListener = jobExecutedListener;
        this.jobObserversRegistry = jobObserversRegistry;
    }

    @Override
    public void onSubscribe(final Disposable disposable) {
        jobObserversRegistry.register(this, disposable);
    }

    @Override
    public void onSuccess(final JobResult<S> jobResult) {
        jobObserversRegistry.unregister(this);
        jobExecutedListener.onJobExecuted(jobResult);
    }

    @Override
    public void onError(final Throwable throwable) {
        jobObserversRegistry.unregister(this);
        // Only the throwable's message is kept. The result carries a null value next to this
        // error.
        final InternalError internalError = new InternalError(getClass(), throwable.getMessage());
        final JobResult<S> jobResult = new JobResult<>(null, internalError);
        jobExecutedListener.onJobExecuted(jobResult);
    }

    /**
     * Lets the registry find the observers that belong to a listener being removed.
     */
    OnJobExecutedListener<S> getJobExecutedListener() {
        return jobExecutedListener;
    }

}
