package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nullable;

/**
 * The part every broker reply shares: an error code and message when the broker refused the
 * request, both null otherwise.
 */
public abstract class BrokerResponse {

    @Nullable
    private final Integer errorCode;
    @Nullable
    private final String errorMessage;

    protected BrokerResponse(@Nullable Integer errorCode, @Nullable String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Nullable
    public Integer getErrorCode() {
        return errorCode;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }
}
