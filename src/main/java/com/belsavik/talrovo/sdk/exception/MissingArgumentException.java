/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.belsavik.talrovo.sdk.exception;

public class MissingArgumentException extends RuntimeException {

    public MissingArgumentException(String message) {
        super(message);
    }
}
