package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

/**
 * Its converter discards the Void result and always returns null.
 */
public class StorageDeleteDataCallback extends JsonUseCaseCallback<Void> {
    public StorageDeleteDataCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
