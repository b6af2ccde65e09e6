/*
 * Stores the new OrderSummary in ObjectStorage.orderSummary, replacing any earlier one, before
 * converting it with orderSummaryToJson. Later actions can then read that order back.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;

import org.apache.cordova.CallbackContext;

public class PurchaseCreateOrderCallback extends JsonUseCaseCallback<OrderSummary> {
    public PurchaseCreateOrderCallback(CallbackContext context, JsonConverter json) {
        super(context, json, order -> {
            ObjectStorage.orderSummary = order;
            return json.orderSummaryToJson(order);
        });
    }
}
