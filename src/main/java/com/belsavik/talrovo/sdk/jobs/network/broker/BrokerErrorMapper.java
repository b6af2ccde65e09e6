package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Turns the error a broker reply carries into a {@link BrokerHttpError} with the broker's code and
 * message.
 */
public class BrokerErrorMapper {

    /**
     * The code the broker answers when a request's session token is unknown or expired.
     */
    static final int CODE_BAD_SESSION_TOKEN = 1001;

    /**
     * @return null when the reply carries no error.
     */
    @Nullable
    public BrokerHttpError map(@Nonnull BrokerResponse brokerResponse) {
        if (brokerResponse.getErrorCode() == null) {
            return null;
        }
        return new BrokerHttpError(brokerResponse.getErrorCode(), brokerResponse.getErrorMessage());
    }
}
