/*
 * An immutable balance and currency code, set once in the constructor.
 */
package com.belsavik.talrovo.sdk.models.storedvalue;

/**
 * The logged-in account's stored value balance, in minor units.
 */
public class StoredValueInfo {

    /**
     * An int, so it can only hold up to Integer.MAX_VALUE minor units.
     */
    private final int balance;
    private final String currencyCode;

    public StoredValueInfo(int balance, String currencyCode) {
        this.balance = balance;
        this.currencyCode = currencyCode;
    }

    public int getBalance() {
        return balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
