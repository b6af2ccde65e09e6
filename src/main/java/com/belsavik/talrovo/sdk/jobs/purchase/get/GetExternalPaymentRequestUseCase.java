/*
 * Declares a nested Factory that stores what it is constructed with: access to finalised orders by
 * id, a token job, allowed purchase modes, a brand id, login status, wallet id and a headers job.
 * The outer class has no members of its own.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.token.GetTokenJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;

public class GetExternalPaymentRequestUseCase {

    public static class Factory {
        private final GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase;
        private final GetTokenJob getTokenJob;
        private final PurchaseModes purchaseModes;
        /**
         * The brand id is a plain string fixed at construction, so one Factory serves one brand.
         */
        private final String brandId;
        private final GetLoginStatusUseCase getLoginStatusUseCase;
        private final GetWalletIdUseCase getWalletIdUseCase;
        /**
         * Takes the headers job built from CommonHeadersProvider, not the provider itself.
         */
        private final GetExternalFOrcHeadersJob getExternalFOrcHeadersJob;

        public Factory(GetFinalisedOrderByIdUseCase getFinalisedOrderByIdUseCase, GetTokenJob getTokenJob,
                       PurchaseModes purchaseModes, String brandId, GetLoginStatusUseCase getLoginStatusUseCase,
                       GetWalletIdUseCase getWalletIdUseCase, GetExternalFOrcHeadersJob getExternalFOrcHeadersJob) {
            this.getFinalisedOrderByIdUseCase = getFinalisedOrderByIdUseCase;
            this.getTokenJob = getTokenJob;
            this.purchaseModes = purchaseModes;
            this.brandId = brandId;
            this.getLoginStatusUseCase = getLoginStatusUseCase;
            this.getWalletIdUseCase = getWalletIdUseCase;
            this.getExternalFOrcHeadersJob = getExternalFOrcHeadersJob;
        }
    }
}
