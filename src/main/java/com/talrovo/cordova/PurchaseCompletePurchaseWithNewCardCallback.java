/*
 * Converts the PurchaseResult of a new-card purchase to JSON through
 * JsonConverter.purchaseResultToJson, passed to JsonUseCaseCallback as a method reference.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.apache.cordova.CallbackContext;

public class PurchaseCompletePurchaseWithNewCardCallback extends JsonUseCaseCallback<PurchaseResult> {
    public PurchaseCompletePurchaseWithNewCardCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::purchaseResultToJson);
    }
}
