package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Receives the outcome of a use case on the main thread.
 */
public interface UseCaseCallback<T> {

    void onResponse(T response);

    void onError(Error error);
}
