package com.belsavik.talrovo.sdk.jobs.storedvalue

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.jobs.purchase.finalise.*

/** A top-up's payment options: its amount is not chosen yet. */
class TopUpPaymentOptionsFactory(converter: GooglePayFactory) {

    private val paymentOptionsFactory = PaymentOptionsFactory(converter)

    fun create(options: PaymentOptionsInternal, currencyCode: String) =
        paymentOptionsFactory.convert(options, null, currencyCode)
}
