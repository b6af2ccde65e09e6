/*
 * Answers with every entitlement summary of the account as a JSON array, in list order, each
 * element shaped as entitlementSummaryToJson writes it.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import org.apache.cordova.CallbackContext;

public class GetAccountEntitlementsUseCaseCallback extends JsonUseCaseCallback<List<EntitlementSummary>> {
    public GetAccountEntitlementsUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, summaries -> json.listToJson(summaries, json::entitlementSummaryToJson));
    }
}
