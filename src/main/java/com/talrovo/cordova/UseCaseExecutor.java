package com.talrovo.cordova;

import org.apache.cordova.CordovaInterface;

/** Runs a blocking SDK call on Cordova's thread pool and hands its result to a callback there. */
public class UseCaseExecutor {

    public interface UseCase {
        Object run();
    }

    public interface Callback {
        void onResult(Object result);
    }

    private final CordovaInterface cordova;

    public UseCaseExecutor(CordovaInterface cordova) {
        this.cordova = cordova;
    }

    public void execute(UseCase useCase, Callback callback) {
        cordova.getThreadPool().execute(() -> callback.onResult(useCase.run()));
    }
}
