/*
 * Converts the PurchaseResult of a split-payment purchase through
 * JsonConverter.purchaseResultToJson, the converter shared by every purchase-completion callback
 * here.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.apache.cordova.CallbackContext;

public class PurchaseCompletePurchaseWithSplitPaymentCallback extends JsonUseCaseCallback<PurchaseResult> {
    public PurchaseCompletePurchaseWithSplitPaymentCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::purchaseResultToJson);
    }
}
