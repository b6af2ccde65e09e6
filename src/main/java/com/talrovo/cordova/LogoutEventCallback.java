/*
 * Forwards each logout event to JavaScript as an object naming the event class, keeping the
 * callback open for later events.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.LogoutEvent;

import org.apache.cordova.CallbackContext;

public class LogoutEventCallback extends JsonEventCallback<LogoutEvent> {
    public LogoutEventCallback(CallbackContext context, JsonConverter json) {
        super(context, json);
    }
}
