package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.SessionExpiredEvent;

import org.apache.cordova.CallbackContext;

/**
 * Passes only the context and the converter to JsonEventCallback, without a conversion function of
 * its own.
 */
public class SessionExpiredEventCallback extends JsonEventCallback<SessionExpiredEvent> {
    public SessionExpiredEventCallback(CallbackContext context, JsonConverter json) {
        super(context, json);
    }
}
