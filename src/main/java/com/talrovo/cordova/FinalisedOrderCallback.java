/*
 * Keeps the finalised order in the static ObjectStorage.finalisedOrder field before answering, so
 * the model stays available after this call. Each new order overwrites the one before.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;

import org.apache.cordova.CallbackContext;

public class FinalisedOrderCallback extends JsonUseCaseCallback<FinalisedOrder> {
    public FinalisedOrderCallback(CallbackContext context, JsonConverter json) {
        super(context, json, order -> {
            ObjectStorage.finalisedOrder = order;
            return json.finalisedOrderToJson(order);
        });
    }
}
