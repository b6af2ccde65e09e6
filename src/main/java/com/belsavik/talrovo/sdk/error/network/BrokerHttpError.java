/*
 * Errors from calls to the broker share one domain and use codes in the 900s; the two-argument
 * constructor leaves the cause null, while the three-argument one chains the error that led to
 * this one.
 */
package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

import javax.annotation.Nullable;

/**
 * A failure talking to the broker, or an error the broker answered with.
 */
public class BrokerHttpError extends Error {

    public static final String DOMAIN = "network.http.broker";
    /**
     * Codes are boxed Integers above 127, so compare them with equals, since == on two boxed 901s
     * can be false.
     */
    public static final Integer CODE_FAILED_DECRYPTING_RESPONSE = 901;
    public static final Integer CODE_UNSUPPORTED_HTTP_METHOD = 902;
    public static final Integer CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED = 903;

    public BrokerHttpError(Integer code, String description, @Nullable Error cause) {
        super(DOMAIN, code, description, cause);
    }

    public BrokerHttpError(Integer code, String description) {
        this(code, description, null);
    }
}
