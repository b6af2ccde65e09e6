/*
 * Computes a new OrderInternal from a copy of the order's quantities, leaving the input order
 * untouched; the id, currency and products are reused.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.OrderInternal;
import com.belsavik.talrovo.sdk.jobs.Job;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The order with the quantity of one product changed; it cannot drop below none.
 */
public class UpdateOrderJob implements Job<OrderInternal> {

    private final OrderInternal order;
    private final Integer productId;
    private final int quantityChange;

    UpdateOrderJob(OrderInternal order, Integer productId, int quantityChange) {
        this.order = order;
        this.productId = productId;
        this.quantityChange = quantityChange;
    }

    @Override
    public JobResult<OrderInternal> execute() {
        // A product not yet in the order counts as 0. For example, 3 held with a change of -2
        // gives 1, while a change of -4 gives -1 and the error below, which names 4.
        int quantity = order.getQuantities().getOrDefault(productId, 0) + quantityChange;
        if (quantity < 0) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_PRODUCT_NOT_IN_ORDER,
                    "The order holds fewer than " + -quantityChange + " of product " + productId));
        }
        Map<Integer, Integer> quantities = new HashMap<>(order.getQuantities());
        // A result of 0 is stored as an entry with quantity 0 rather than removed.
        quantities.put(productId, quantity);
        return new JobResult<>(new OrderInternal(order.getOrderId(), order.getCurrency(), order.getProducts(), quantities),
                null);
    }

    public static class Factory {
        public UpdateOrderJob create(OrderInternal order, Integer productId, int quantityChange) {
            return new UpdateOrderJob(order, productId, quantityChange);
        }
    }
}
