/*
 * An unchecked exception that carries only a message, so callers need not declare it.
 */
package com.belsavik.talrovo.sdk.exception;

public class TalroVoSdkException extends RuntimeException {

    public TalroVoSdkException(String message) {
        super(message);
    }
}
