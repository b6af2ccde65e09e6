package com.belsavik.talrovo.sdk.internal.models.network;

import javax.annotation.Nonnull;

/**
 * The body of a successful (2xx) HTTP reply.
 */
public class HttpResponse {

    @Nonnull
    private final byte[] responseBody;

    public HttpResponse(@Nonnull byte[] responseBody) {
        this.responseBody = responseBody;
    }

    @Nonnull
    public byte[] getResponseBody() {
        return responseBody;
    }
}
