/*
 * Converts the PurchaseResult of a saved-card purchase through JsonConverter.purchaseResultToJson,
 * so its output matches the other purchase callbacks in shape.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.apache.cordova.CallbackContext;

public class PurchaseCompletePurchaseWithSavedCardCallback extends JsonUseCaseCallback<PurchaseResult> {
    public PurchaseCompletePurchaseWithSavedCardCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::purchaseResultToJson);
    }
}
