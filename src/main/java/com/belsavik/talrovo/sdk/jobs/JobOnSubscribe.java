/*
 * Runs the job synchronously on the subscribing thread and emits its result. An exception from
 * execute reaches the emitter as an error.
 */
package com.belsavik.talrovo.sdk.jobs;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class JobOnSubscribe<S> implements SingleOnSubscribe<JobResult<S>> {

    private final Job<S> job;

    JobOnSubscribe(final Job<S> job) {
        this.job = job;
    }

    @Override
    public void subscribe(final SingleEmitter<JobResult<S>> singleEmitter) throws Exception {
        singleEmitter.onSuccess(job.execute());
    }

}
