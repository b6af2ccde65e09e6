/*
 * Builds a copy of the offered payment options in which each capability flag is true only when the
 * offer supports it and PurchaseModes allows the matching mode.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;

import java.util.Collections;

/**
 * The payment options on offer narrowed to the ways of paying the brand allows.
 */
public class PaymentOptionsInternalFactory {

    public PaymentOptionsInternal create(PaymentOptionsInternal offered, PurchaseModes modes) {
        boolean savedCards = modes.isAllowed(PurchaseModes.SAVED_CARD);
        boolean storedValue = modes.isAllowed(PurchaseModes.STORED_VALUE);
        // When saved cards are disallowed the card list is empty, and when stored value or split
        // is disallowed that part is null; the remaining options are copied as offered, whatever
        // the modes say.
        return new PaymentOptionsInternal(offered.canSave() && savedCards,
                offered.supportsNewCards() && modes.isAllowed(PurchaseModes.NEW_CARD),
                offered.supports3ds() && modes.isAllowed(PurchaseModes.THREE_DS),
                offered.supportsStoredValue() && storedValue,
                savedCards ? offered.getSavedCards() : Collections.emptyList(),
                offered.getWebPaymentOptions(),
                storedValue ? offered.getStoredValueInfo() : null,
                modes.isAllowed(PurchaseModes.SPLIT) ? offered.getSplitPaymentOptions() : null,
                offered.getApplePaySupportedNetworks(),
                offered.getGooglePayPaymentOptionInternal(),
                offered.getCashPaymentOptions());
    }
}
