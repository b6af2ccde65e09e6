package com.belsavik.talrovo.sdk.models.purchase;

/**
 * How a payment may be split between payment methods.
 */
public class SplitPaymentOptions {

    private final int maximumPayments;

    public SplitPaymentOptions(int maximumPayments) {
        this.maximumPayments = maximumPayments;
    }

    public int getMaximumPayments() {
        return maximumPayments;
    }
}
