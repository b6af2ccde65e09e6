/*
 * Immutable record of how an order can be paid: four flags, two lists and three optional payment
 * methods, all fixed in the constructor and handed back unchanged by the getters. The constructor
 * checks nothing and copies nothing. Each list getter returns the same list object the constructor
 * received, so a change made through one getter is seen by every later caller.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import java.util.List;

import javax.annotation.Nullable;

/**
 * The ways a finalised order can be paid; a null option is not on offer.
 */
public class PaymentOptions {

    private final boolean canSave;
    private final boolean supportsNewCards;
    private final boolean supports3ds;
    private final boolean supportsStoredValue;
    private final List<Card> savedCards;
    private final List<WebPaymentOption> webPaymentOptions;
    @Nullable
    private final StoredValueInfo storedValueInfo;
    @Nullable
    private final SplitPaymentOptions splitPaymentOptions;
    @Nullable
    private final GooglePayPaymentOption googlePayPaymentOption;

    /**
     * Only the last three parameters may be null, each meaning that method is not offered. The
     * lists are expected to be present, even if empty, because the getters pass them on as they
     * are.
     */
    public PaymentOptions(boolean canSave, boolean supportsNewCards, boolean supports3ds, boolean supportsStoredValue,
                          List<Card> savedCards, List<WebPaymentOption> webPaymentOptions,
                          @Nullable StoredValueInfo storedValueInfo, @Nullable SplitPaymentOptions splitPaymentOptions,
                          @Nullable GooglePayPaymentOption googlePayPaymentOption) {
        this.canSave = canSave;
        this.supportsNewCards = supportsNewCards;
        this.supports3ds = supports3ds;
        this.supportsStoredValue = supportsStoredValue;
        this.savedCards = savedCards;
        this.webPaymentOptions = webPaymentOptions;
        this.storedValueInfo = storedValueInfo;
        this.splitPaymentOptions = splitPaymentOptions;
        this.googlePayPaymentOption = googlePayPaymentOption;
    }

    public boolean canSave() {
        return canSave;
    }

    public boolean supportsNewCards() {
        return supportsNewCards;
    }

    public boolean supports3ds() {
        return supports3ds;
    }

    public boolean supportsStoredValue() {
        return supportsStoredValue;
    }

    /**
     * This is the constructor's list itself, not a copy, so callers should treat it as read-only.
     */
    public List<Card> getSavedCards() {
        return savedCards;
    }

    /**
     * Like the saved cards, this list is shared with whoever built the object.
     */
    public List<WebPaymentOption> getWebPaymentOptions() {
        return webPaymentOptions;
    }

    /**
     * When this is null, stored value cannot be used for the order, whatever the other fields say.
     */
    @Nullable
    public StoredValueInfo getStoredValueInfo() {
        return storedValueInfo;
    }

    @Nullable
    public SplitPaymentOptions getSplitPaymentOptions() {
        return splitPaymentOptions;
    }

    @Nullable
    public GooglePayPaymentOption getGooglePayPaymentOption() {
        return googlePayPaymentOption;
    }
}
