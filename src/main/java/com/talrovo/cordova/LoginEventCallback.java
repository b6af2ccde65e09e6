/*
 * Forwards each login event to JavaScript with the event's class name and the logged-in
 * userAccount, keeping the callback open.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.LoginEvent;

import org.apache.cordova.CallbackContext;

public class LoginEventCallback extends JsonEventCallback<LoginEvent> {
    public LoginEventCallback(CallbackContext context, JsonConverter json) {
        super(context, json);
    }
}
