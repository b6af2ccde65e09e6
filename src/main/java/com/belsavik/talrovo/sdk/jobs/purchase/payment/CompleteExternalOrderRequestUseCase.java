/*
 * Declares a nested Factory that stores the allowed purchase modes and a SyncTicketsJobExecutor
 * passed to its constructor. The outer class has no members of its own.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;

public class CompleteExternalOrderRequestUseCase {

    public static class Factory {
        private final PurchaseModes purchaseModes;
        private final SyncTicketsJobExecutor syncTicketsJobExecutor;

        public Factory(PurchaseModes purchaseModes, SyncTicketsJobExecutor syncTicketsJobExecutor) {
            this.purchaseModes = purchaseModes;
            this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        }
    }
}
