/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.belsavik.talrovo.sdk.exception;

public class MissingSDKException extends RuntimeException {

    public MissingSDKException(String message) {
        super(message);
    }
}
