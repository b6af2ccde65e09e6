/*
 * Checked exception thrown by the crypto classes when a key or cipher step fails, with or without
 * a cause.
 */
package com.belsavik.talrovo.sdk.crypto;

public class CryptoException extends Exception {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
