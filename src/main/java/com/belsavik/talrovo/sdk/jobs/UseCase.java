package com.belsavik.talrovo.sdk.jobs;

import javax.annotation.Nonnull;

/**
 * A public operation of the SDK; its result carries either a value or an error.
 */
public interface UseCase<T> {
    @Nonnull
    JobResult<T> execute();
}
