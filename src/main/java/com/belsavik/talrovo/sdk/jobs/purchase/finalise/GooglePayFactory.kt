/*
 * Builds the public option from the internal one through GooglePayHelpers: a readiness request
 * from its networks and methods, plus a payment data request.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption

/**
 * The Google Pay requests for a price, when Google Pay is on offer.
 */
class GooglePayFactory {

    private val googlePayHelpers = GooglePayHelpers()

    /**
     * A null option yields null, and a null price is passed on to the helper as it is.
     */
    fun getGooglePayPaymentOption(
        option: GooglePayPaymentOptionInternal?,
        price: Long?,
        currencyCode: String
    ): GooglePayPaymentOption? = option?.let {
        GooglePayPaymentOption(
            googlePayHelpers.getIsReadyToPayRequest(it.networks, it.methods),
            googlePayHelpers.getPaymentDataRequest(it, price, currencyCode, it.countryCode, it.merchantName))
    }
}
