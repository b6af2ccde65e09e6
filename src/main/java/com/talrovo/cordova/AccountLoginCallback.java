/*
 * Answers a login call with the resulting status as JSON: loggedIn, plus a userAccount only when
 * there is one.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import org.apache.cordova.CallbackContext;

public class AccountLoginCallback extends JsonUseCaseCallback<LoginStatus> {
    public AccountLoginCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::loginStatusToJson);
    }
}
