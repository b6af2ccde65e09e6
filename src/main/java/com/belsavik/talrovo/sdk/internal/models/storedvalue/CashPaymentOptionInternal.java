package com.belsavik.talrovo.sdk.internal.models.storedvalue;

/**
 * Paying cash in at a retailer.
 */
public class CashPaymentOptionInternal {

    private final String name;

    public CashPaymentOptionInternal(String name) {
        this.name = name;
    }
}
