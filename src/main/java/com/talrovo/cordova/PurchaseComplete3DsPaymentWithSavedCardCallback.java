/*
 * Turns the PurchaseResult of a 3Ds saved-card completion into JSON with purchaseResultToJson, the
 * same converter the other purchase-completion callbacks use.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.apache.cordova.CallbackContext;

public class PurchaseComplete3DsPaymentWithSavedCardCallback extends JsonUseCaseCallback<PurchaseResult> {
    public PurchaseComplete3DsPaymentWithSavedCardCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::purchaseResultToJson);
    }
}
