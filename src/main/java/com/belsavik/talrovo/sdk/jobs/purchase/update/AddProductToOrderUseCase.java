/*
 * Changes the quantity of one product in an order known on this device and returns a fresh
 * summary. The order is reloaded from OrdersCache by id, so the summary passed in supplies only
 * the id. UpdateOrderJob computes the new quantities, the result replaces the cached order, and
 * OrderSummary.Factory builds the returned summary from it. Each instance is bound to one order,
 * product and change through its Factory.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.internal.models.purchase.OrderInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

import org.json.JSONException;

import javax.annotation.Nonnull;

public class AddProductToOrderUseCase implements UseCase<OrderSummary> {

    private final OrderSummary.Factory orderSummaryFactory;
    private final UpdateOrderJob.Factory updateOrderJobFactory;
    private final OrdersCache ordersCache;
    private final OrderSummary order;
    private final ProductSummary product;
    private final int quantityChange;

    AddProductToOrderUseCase(OrderSummary.Factory orderSummaryFactory, UpdateOrderJob.Factory updateOrderJobFactory,
                             OrdersCache ordersCache, OrderSummary order, ProductSummary product, int quantityChange) {
        this.orderSummaryFactory = orderSummaryFactory;
        this.updateOrderJobFactory = updateOrderJobFactory;
        this.ordersCache = ordersCache;
        this.order = order;
        this.product = product;
        this.quantityChange = quantityChange;
    }

    @Nonnull
    @Override
    public JobResult<OrderSummary> execute() {
        // An order id that is not in the cache is reported as an unknown order before any change
        // is computed.
        OrderInternal cached = ordersCache.get(order.getOrderId());
        if (cached == null) {
            return new JobResult<>(null, PurchaseError.unknownOrder(order.getOrderId()));
        }
        // quantityChange may be negative, as RemoveProductFromOrderUseCase passes it, and
        // UpdateOrderJob refuses a result below zero.
        JobResult<OrderInternal> updated = updateOrderJobFactory.create(cached, product.getProductId(), quantityChange)
                .execute();
        if (updated.hasFailed()) {
            return new JobResult<>(null, updated.getFailure());
        }
        // The cache is written before the summary is built, so it keeps the new order even if
        // building the summary below throws JSONException.
        ordersCache.put(updated.getSuccess());
        try {
            return new JobResult<>(orderSummaryFactory.create(updated.getSuccess()), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    public static class Factory {
        private final OrderSummary.Factory orderSummaryFactory;
        private final UpdateOrderJob.Factory updateOrderJobFactory;
        private final OrdersCache ordersCache;

        public Factory(OrderSummary.Factory orderSummaryFactory, UpdateOrderJob.Factory updateOrderJobFactory,
                       OrdersCache ordersCache) {
            this.orderSummaryFactory = orderSummaryFactory;
            this.updateOrderJobFactory = updateOrderJobFactory;
            this.ordersCache = ordersCache;
        }

        /**
         * quantity is passed on unchanged as the change, so it adds that many of the product.
         */
        public AddProductToOrderUseCase create(OrderSummary order, ProductSummary product, int quantity) {
            return new AddProductToOrderUseCase(orderSummaryFactory, updateOrderJobFactory, ordersCache, order, product,
                    quantity);
        }
    }
}
