/*
 * Its converter discards the Void result of the barcode token sync and returns null.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class SyncBarcodeTokenUseCaseCallback extends JsonUseCaseCallback<Void> {
    public SyncBarcodeTokenUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
