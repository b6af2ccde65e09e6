package com.belsavik.talrovo.sdk.error.network;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * A server answered with a status outside 2xx; the code is that HTTP status.
 */
public class HttpError extends Error {

    public static final String DOMAIN = "network.http";

    public HttpError(int statusCode, String statusMessage) {
        super(DOMAIN, statusCode, "HTTP " + statusCode + " " + statusMessage, null);
    }
}
