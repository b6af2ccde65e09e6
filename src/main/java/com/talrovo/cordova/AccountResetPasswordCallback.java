/*
 * Answers a password-reset call with a bare success, because the mapper returns null and no
 * payload is sent.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class AccountResetPasswordCallback extends JsonUseCaseCallback<Void> {
    public AccountResetPasswordCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
