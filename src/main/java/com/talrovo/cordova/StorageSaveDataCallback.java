/*
 * Its converter returns null for the Void result of a save.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class StorageSaveDataCallback extends JsonUseCaseCallback<Void> {
    public StorageSaveDataCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
