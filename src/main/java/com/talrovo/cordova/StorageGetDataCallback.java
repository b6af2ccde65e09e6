/*
 * Decodes the stored bytes as UTF-8 and returns the text, so data saved as UTF-8 JSON comes back
 * as its string form.
 */
package com.talrovo.cordova;

import java.nio.charset.StandardCharsets;

import org.apache.cordova.CallbackContext;

public class StorageGetDataCallback extends JsonUseCaseCallback<byte[]> {
    public StorageGetDataCallback(CallbackContext context, JsonConverter json) {
        super(context, json, data -> new String(data, StandardCharsets.UTF_8));
    }
}
