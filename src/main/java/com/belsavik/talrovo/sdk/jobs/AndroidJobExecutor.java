/*
 * Runs each Job inside an RxJava Single subscribed on the io scheduler. With a listener, the
 * result goes through a JobObserver, switching to the Android main thread when MAIN_THREAD is
 * requested, and the subscription is recorded in a shared registry so unregisterListener can
 * dispose the pending jobs of that listener.
 */
package com.belsavik.talrovo.sdk.jobs;

import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AndroidJobExecutor implements PlatformJobExecutor {

    private final JobObserversRegistry jobObserversRegistry = new JobObserversRegistry();

    public void unregisterListener(final OnJobExecutedListener<?> jobExecutedListener) {
        jobObserversRegistry.removeJobExecutedListener(jobExecutedListener);
    }

    @Override
    public <S> void execute(
            final Job<S> job,
            final CallBackOn callBackOn,
            final OnJobExecutedListener<S> jobExecutedListener) {

        final Single<JobResult<S>> single = Single.create(new JobOnSubscribe<>(job));

        (callBackOn == CallBackOn.MAIN_THREAD ? single.observeOn(AndroidSchedulers.mainThread()) : single)
                .subscribeOn(Schedulers.io())
                .subscribe(new JobObserver<>(jobExecutedListener, jobObserversRegistry));
    }

    @Override
    public <S> void execute(final Job<S> job) {
        // Nothing observes this Single, so the job's result is dropped and no listener is told.
        Single.create(new JobOnSubscribe<>(job))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

}
