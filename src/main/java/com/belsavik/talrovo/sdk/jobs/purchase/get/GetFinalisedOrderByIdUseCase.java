/*
 * Keeps the FinalisedOrdersCache it is constructed with; GetExternalPaymentRequestUseCase.Factory
 * takes an instance of this class.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.state.FinalisedOrdersCache;

public class GetFinalisedOrderByIdUseCase {

    private final FinalisedOrdersCache finalisedOrdersCache;

    public GetFinalisedOrderByIdUseCase(FinalisedOrdersCache finalisedOrdersCache) {
        this.finalisedOrdersCache = finalisedOrdersCache;
    }
}
