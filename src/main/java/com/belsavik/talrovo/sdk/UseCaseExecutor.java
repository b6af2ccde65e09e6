package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.platform.jobs.CallBackOn;
import com.belsavik.talrovo.sdk.platform.jobs.PlatformJobExecutor;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import javax.annotation.Nullable;

/**
 * Runs use cases in the background and hands their outcome to a callback on the main thread.
 */
public class UseCaseExecutor {

    private final ServiceLocator serviceLocator;

    public UseCaseExecutor(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * With a null callback the use case still runs, and its outcome is dropped.
     */
    public <T> void execute(UseCase<T> useCase, @Nullable UseCaseCallback<T> useCaseCallback) {
        PlatformJobExecutor jobExecutor = serviceLocator.get(PlatformJobExecutor.class);
        if (useCaseCallback == null) {
            jobExecutor.execute(useCase::execute);
            return;
        }
        jobExecutor.execute(useCase::execute, CallBackOn.MAIN_THREAD, jobResult -> {
            if (jobResult.hasFailed()) {
                useCaseCallback.onError(jobResult.getFailure());
            } else {
                useCaseCallback.onResponse(jobResult.getSuccess());
            }
        });
    }
}
