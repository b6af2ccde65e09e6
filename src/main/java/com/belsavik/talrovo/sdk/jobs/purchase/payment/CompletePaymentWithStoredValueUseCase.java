/*
 * Prepares a STORED_VALUE request through PrepareForPaymentJob and adds a single storedValue
 * payment for the order's whole total. It then hands the purchase to OrderProgressStore.pay under
 * the finalised order id. Unlike the card flows, no payment data is kept and no ids are generated,
 * and makePurchaseJob.execute sends the request.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays a finalised order from the logged-in account's stored value balance.
 */
public class CompletePaymentWithStoredValueUseCase {

    private final PrepareForPaymentJob prepareForPaymentJob;
    private final MakePurchaseJob makePurchaseJob;
    private final OrderProgressStore orderProgressStore;

    public CompletePaymentWithStoredValueUseCase(PrepareForPaymentJob prepareForPaymentJob,
                                                 MakePurchaseJob makePurchaseJob, OrderProgressStore orderProgressStore) {
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
    }

    public JobResult<PurchaseResult> execute(FinalisedOrder order, PurchaseOptions options) {
        // A failed preparation is returned as it is, and nothing is paid.
        JobResult<JSONObject> request = prepareForPaymentJob.execute(order, PurchaseModes.STORED_VALUE);
        if (request.hasFailed()) {
            return new JobResult<>(null, request.getFailure());
        }
        try {
            // For an order totalling 1250, the payments array holds one entry: type storedValue,
            // amount 1250.
            request.getSuccess().put("payments", new JSONArray().put(
                    new JSONObject().put("type", "storedValue").put("amount", order.getTotalPrice())));
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        // The purchase is passed as a lambda, so it runs only when OrderProgressStore.pay invokes
        // it.
        return orderProgressStore.pay(order.getFinalisedOrderId(), () -> makePurchaseJob.execute(request.getSuccess()));
    }
}
