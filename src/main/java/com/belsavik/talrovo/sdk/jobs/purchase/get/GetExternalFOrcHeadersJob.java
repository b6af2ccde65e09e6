/*
 * Keeps the CommonHeadersProvider it is given; GetExternalPaymentRequestUseCase.Factory takes an
 * instance of this class.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;

public class GetExternalFOrcHeadersJob {

    private final CommonHeadersProvider commonHeadersProvider;

    public GetExternalFOrcHeadersJob(CommonHeadersProvider commonHeadersProvider) {
        this.commonHeadersProvider = commonHeadersProvider;
    }
}
