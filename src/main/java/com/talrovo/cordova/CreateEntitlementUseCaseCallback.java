/*
 * Answers with the created entitlement's summary as JSON: its ids, name, value, token id and
 * status.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;

public class CreateEntitlementUseCaseCallback extends JsonUseCaseCallback<EntitlementSummary> {
    public CreateEntitlementUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::entitlementSummaryToJson);
    }
}
