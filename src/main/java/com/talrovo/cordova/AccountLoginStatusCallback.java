/*
 * Answers a login-status query with the current status as JSON: loggedIn, plus a userAccount only
 * when one exists.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import org.apache.cordova.CallbackContext;

public class AccountLoginStatusCallback extends JsonUseCaseCallback<LoginStatus> {
    public AccountLoginStatusCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::loginStatusToJson);
    }
}
