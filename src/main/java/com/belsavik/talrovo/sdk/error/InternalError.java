package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nullable;

/**
 * An unexpected failure inside the SDK, named after the class where it happened.
 */
public class InternalError extends Error {

    public static final String DOMAIN = "internal";
    public static final int CODE_UNEXPECTED = 1;

    public InternalError(Class<?> origin, @Nullable String message) {
        super(DOMAIN, CODE_UNEXPECTED, origin.getSimpleName() + ": " + message, null);
    }
}
