package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nullable;

/**
 * A broker reply read only for its common part.
 */
public class EmptyBrokerResponse extends BrokerResponse {

    public EmptyBrokerResponse(@Nullable Integer errorCode, @Nullable String errorMessage) {
        super(errorCode, errorMessage);
    }
}
