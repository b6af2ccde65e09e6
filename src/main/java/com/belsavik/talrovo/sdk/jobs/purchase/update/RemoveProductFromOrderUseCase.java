/*
 * Reuses AddProductToOrderUseCase with the quantity negated, so a removal goes through the same
 * cache lookup, update and summary steps.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.models.purchase.ProductSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

/**
 * Adds a negative quantity: fails when the order holds fewer of the product.
 */
public class RemoveProductFromOrderUseCase extends AddProductToOrderUseCase {

    RemoveProductFromOrderUseCase(OrderSummary.Factory orderSummaryFactory, UpdateOrderJob.Factory updateOrderJobFactory,
                                  OrdersCache ordersCache, OrderSummary order, ProductSummary product, int quantity) {
        // For example, with 2 of the product in the order, removing 3 passes -3 and UpdateOrderJob
        // fails because 2 - 3 is below zero; a negative quantity given here adds instead.
        super(orderSummaryFactory, updateOrderJobFactory, ordersCache, order, product, -quantity);
    }

    public static class Factory {
        private final OrdersCache ordersCache;
        private final UpdateOrderJob.Factory updateOrderJobFactory;
        private final OrderSummary.Factory orderSummaryFactory;

        /**
         * This constructor takes the cache first, in a different order from
         * AddProductToOrderUseCase.Factory; create reorders the arguments for the use case.
         */
        public Factory(OrdersCache ordersCache, UpdateOrderJob.Factory updateOrderJobFactory,
                       OrderSummary.Factory orderSummaryFactory) {
            this.ordersCache = ordersCache;
            this.updateOrderJobFactory = updateOrderJobFactory;
            this.orderSummaryFactory = orderSummaryFactory;
        }

        public RemoveProductFromOrderUseCase create(OrderSummary order, ProductSummary product, int quantity) {
            return new RemoveProductFromOrderUseCase(orderSummaryFactory, updateOrderJobFactory, ordersCache, order,
                    product, quantity);
        }
    }
}
