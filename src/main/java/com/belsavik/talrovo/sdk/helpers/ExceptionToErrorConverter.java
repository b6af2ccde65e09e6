package com.belsavik.talrovo.sdk.helpers;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.InternalError;

/**
 * Turns a caught exception into an SDK error named after the exception's class.
 */
public class ExceptionToErrorConverter {

    public Error convertExceptionToError(Exception exception) {
        return new InternalError(exception.getClass(), exception.getMessage());
    }
}
