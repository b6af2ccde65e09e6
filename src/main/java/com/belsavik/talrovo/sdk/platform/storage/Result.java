/*
 * Pairs a value with an optional error. Failure depends on the error alone, so a failed result may
 * still hold a value such as false, and a successful read may hold null.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * A value, or the error that kept it from being produced.
 */
public class Result<T> {

    private final T value;
    @Nullable
    private final Error error;

    public Result(T value, @Nullable Error error) {
        this.value = value;
        this.error = error;
    }

    public T getValue() {
        return value;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    public boolean hasFailed() {
        return error != null;
    }
}
