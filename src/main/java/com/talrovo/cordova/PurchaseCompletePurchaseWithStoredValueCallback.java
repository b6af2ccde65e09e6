/*
 * Converts the PurchaseResult of a stored-value purchase through
 * JsonConverter.purchaseResultToJson, giving the same JSON shape as the card and split payments.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.apache.cordova.CallbackContext;

public class PurchaseCompletePurchaseWithStoredValueCallback extends JsonUseCaseCallback<PurchaseResult> {
    public PurchaseCompletePurchaseWithStoredValueCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::purchaseResultToJson);
    }
}
