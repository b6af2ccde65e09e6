/*
 * Declares a nested Factory that stores four collaborators passed to its constructor: the
 * finalised orders cache, the OrderProgressStore that the card flows pay through, the allowed
 * purchase modes and a SyncTicketsJobExecutor. The outer class has no members of its own.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

public class CompleteExternalPaymentRequestUseCase {

    public static class Factory {
        private final FinalisedOrdersCache finalisedOrdersCache;
        private final OrderProgressStore orderProgressStore;
        private final PurchaseModes purchaseModes;
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(FinalisedOrdersCache finalisedOrdersCache, OrderProgressStore orderProgressStore,
                       PurchaseModes purchaseModes, SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.finalisedOrdersCache = finalisedOrdersCache;
            this.orderProgressStore = orderProgressStore;
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }
    }
}
