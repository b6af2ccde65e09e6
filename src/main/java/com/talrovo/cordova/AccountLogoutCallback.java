/*
 * Answers a logout call with the status after logout as JSON, in the same shape as the login
 * answers.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.LoginStatus;

import org.apache.cordova.CallbackContext;

public class AccountLogoutCallback extends JsonUseCaseCallback<LoginStatus> {
    public AccountLogoutCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::loginStatusToJson);
    }
}
