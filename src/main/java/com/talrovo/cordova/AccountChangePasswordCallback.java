/*
 * Answers a password-change call with a bare success, because the mapper returns null and no
 * payload is sent.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class AccountChangePasswordCallback extends JsonUseCaseCallback<Void> {
    public AccountChangePasswordCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
