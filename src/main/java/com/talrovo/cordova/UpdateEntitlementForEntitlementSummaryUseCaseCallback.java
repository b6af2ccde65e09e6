/*
 * Converts the updated EntitlementSummary with JsonConverter.entitlementSummaryToJson, the same
 * shape SdkObjectBuilder.buildEntitlementSummary reads back.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.apache.cordova.CallbackContext;

public class UpdateEntitlementForEntitlementSummaryUseCaseCallback extends JsonUseCaseCallback<EntitlementSummary> {
    public UpdateEntitlementForEntitlementSummaryUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::entitlementSummaryToJson);
    }
}
