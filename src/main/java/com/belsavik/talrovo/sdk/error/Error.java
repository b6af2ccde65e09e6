package com.belsavik.talrovo.sdk.error;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * An error reported by the SDK: a domain naming the area it comes from, a code within that domain,
 * a description, and optionally the error that caused it.
 */
public class Error {

    @Nonnull
    private final String domain;
    private final int code;
    @Nullable
    private final String description;
    @Nullable
    private final Error cause;

    public Error(@Nonnull String domain, int code, @Nullable String description, @Nullable Error cause) {
        this.domain = domain;
        this.code = code;
        this.description = description;
        this.cause = cause;
    }

    @Nonnull
    public String getDomain() {
        return domain;
    }

    public int getCode() {
        return code;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public Error getCause() {
        return cause;
    }

    /**
     * True when this error or any error in its chain of causes has the given domain and code.
     */
    public boolean containsError(String domain, int code) {
        for (Error error = this; error != null; error = error.cause) {
            if (error.domain.equals(domain) && error.code == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * This error's description followed by the descriptions of its causes.
     */
    @Nonnull
    public String getRecursiveErrorDescription() {
        return cause == null ? toString() : toString() + ", caused by: " + cause.getRecursiveErrorDescription();
    }

    @Nonnull
    @Override
    public String toString() {
        return domain + " " + code + ": " + description;
    }
}
