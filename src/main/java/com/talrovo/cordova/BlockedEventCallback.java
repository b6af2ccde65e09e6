/*
 * Forwards each blocked event to JavaScript as an object naming the event class, keeping the
 * callback open for later events.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.BlockedEvent;

import org.apache.cordova.CallbackContext;

public class BlockedEventCallback extends JsonEventCallback<BlockedEvent> {
    public BlockedEventCallback(CallbackContext context, JsonConverter json) {
        super(context, json);
    }
}
