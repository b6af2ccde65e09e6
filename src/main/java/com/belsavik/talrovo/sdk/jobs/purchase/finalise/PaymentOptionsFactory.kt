/*
 * Turns the internal payment options into the public PaymentOptions. It copies the capability
 * flags, saved cards, web, stored value and split options unchanged, and sends only the Google Pay
 * option through GooglePayFactory, with the price and currency.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.finalise

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal
import com.belsavik.talrovo.sdk.models.purchase.GooglePayPaymentOption
import com.belsavik.talrovo.sdk.models.purchase.PaymentOptions

internal class PaymentOptionsFactory(
    private val googlePayFactory: GooglePayFactory
) {

    internal fun convert(
        paymentOptionsInternal: PaymentOptionsInternal,
        totalPrice: Int?,
        currencyCode: String
    ): PaymentOptions {
        // A null totalPrice passes through as a null Long. Any other value is widened from Int
        // without loss.
        val convertedGooglePayPaymentOption: GooglePayPaymentOption? =
                googlePayFactory.getGooglePayPaymentOption(paymentOptionsInternal.googlePayPaymentOptionInternal,
                        totalPrice?.toLong(), currencyCode)

        // Arguments are positional, so this order has to match the PaymentOptions constructor.
        return PaymentOptions(
                paymentOptionsInternal.canSave(),
                paymentOptionsInternal.supportsNewCards(),
                paymentOptionsInternal.supports3ds(),
                paymentOptionsInternal.supportsStoredValue(),
                paymentOptionsInternal.savedCards,
                paymentOptionsInternal.webPaymentOptions,
                paymentOptionsInternal.storedValueInfo,
                paymentOptionsInternal.splitPaymentOptions,
                convertedGooglePayPaymentOption)
    }
}
