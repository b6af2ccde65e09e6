/*
 * Builds the public top-up info from its internal form, converting only the payment options.
 */
package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.internal.models.storedvalue.TopUpInfoInternal
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo

class TopUpInfoFactory(private val topUpPaymentOptionsFactory: TopUpPaymentOptionsFactory) {

    /**
     * The payment options take the current balance's currency code.
     */
    fun create(info: TopUpInfoInternal) = TopUpInfo(info.requestId,
        topUpPaymentOptionsFactory.create(info.paymentOptionsInternal, info.currentBalance.currencyCode),
        info.currentBalance, info.allowedAmounts)
}
