/*
 * Answers an account-creation call with the new account as JSON, holding its accountId and
 * username.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.UserAccount;

import org.apache.cordova.CallbackContext;

public class AccountCreateCallback extends JsonUseCaseCallback<UserAccount> {
    public AccountCreateCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::userAccountToJson);
    }
}
