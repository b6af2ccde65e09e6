/*
 * Forwards each barcode-token-updated event to JavaScript as an object whose "event" key is the
 * event's class name, keeping the callback open for later events.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.BarcodeTokenUpdatedEvent;

import org.apache.cordova.CallbackContext;

public class BarcodeTokenUpdatedEventCallback extends JsonEventCallback<BarcodeTokenUpdatedEvent> {
    public BarcodeTokenUpdatedEventCallback(CallbackContext context, JsonConverter json) {
        super(context, json);
    }
}
