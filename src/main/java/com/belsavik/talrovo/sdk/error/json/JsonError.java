package com.belsavik.talrovo.sdk.error.json;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * JSON that could not be read or written.
 */
public class JsonError extends Error {

    public static final String DOMAIN = "json";
    public static final int CODE_INVALID_JSON = 1;

    public JsonError(String message) {
        super(DOMAIN, CODE_INVALID_JSON, message, null);
    }
}
