/*
 * Answers with the account's travel tokens as a JSON array, each element with its entitlement
 * summaries nested inside.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.List;

import org.apache.cordova.CallbackContext;

public class GetTravelTokensUseCaseCallback extends JsonUseCaseCallback<List<AccountToken>> {
    public GetTravelTokensUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, tokens -> json.listToJson(tokens, json::accountTokenToJson));
    }
}
