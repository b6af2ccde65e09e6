package com.belsavik.talrovo.sdk.jobs;

import java.util.concurrent.CountDownLatch;

/**
 * Receives the result of one job and lets the calling thread wait for it.
 */
public class OnSingleJobExecutedListener<S> implements OnJobExecutedListener<S> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile JobResult<S> jobResult;

    @Override
    public void onJobExecuted(JobResult<S> jobResult) {
        this.jobResult = jobResult;
        latch.countDown();
    }

    /**
     * Blocks until the job has delivered its result.
     */
    public JobResult<S> awaitResult() throws InterruptedException {
        latch.await();
        return jobResult;
    }

    public static class Factory {
        public <S> OnSingleJobExecutedListener<S> create() {
            return new OnSingleJobExecutedListener<>();
        }
    }
}
