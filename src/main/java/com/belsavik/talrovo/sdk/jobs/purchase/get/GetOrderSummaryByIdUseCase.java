/*
 * Declares a nested Factory that stores an OrdersCache and an OrderSummary.Factory passed to its
 * constructor. The outer class has no members of its own.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.models.purchase.OrderSummary;
import com.belsavik.talrovo.sdk.state.OrdersCache;

public class GetOrderSummaryByIdUseCase {

    public static class Factory {
        private final OrdersCache ordersCache;
        private final OrderSummary.Factory orderSummaryFactory;

        public Factory(OrdersCache ordersCache, OrderSummary.Factory orderSummaryFactory) {
            this.ordersCache = ordersCache;
            this.orderSummaryFactory = orderSummaryFactory;
        }
    }
}
