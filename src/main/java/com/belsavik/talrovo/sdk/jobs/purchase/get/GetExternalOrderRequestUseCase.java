/*
 * Declares a nested Factory that stores the order cache and the login, wallet, item list and
 * purchase mode collaborators passed to it. The outer class has no members of its own.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.state.OrdersCache;

public class GetExternalOrderRequestUseCase {

    /**
     * The fields are final and set once in the constructor, so one Factory keeps the same
     * collaborators for its whole life.
     */
    public static class Factory {
        private final OrdersCache ordersCache;
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        private final OrderItemListFactory orderItemListFactory;
        private final PurchaseModes purchaseModes;
        private final GetWalletIdUseCase getWalletIdUseCase;

        public Factory(OrdersCache ordersCache, GetLoginStatusUseCase getLoginStatusUseCase,
                       OrderItemListFactory orderItemListFactory, PurchaseModes purchaseModes,
                       GetWalletIdUseCase getWalletIdUseCase) {
            this.ordersCache = ordersCache;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.orderItemListFactory = orderItemListFactory;
            this.purchaseModes = purchaseModes;
            this.getWalletIdUseCase = getWalletIdUseCase;
        }
    }
}
