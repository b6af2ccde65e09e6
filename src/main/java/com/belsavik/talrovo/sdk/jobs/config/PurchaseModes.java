/*
 * Wraps the list of purchase mode names from configuration. isAllowed checks for an exact,
 * case-sensitive string match in that list, and the public constants hold the names it recognises.
 */
package com.belsavik.talrovo.sdk.jobs.config;

import java.util.List;

/**
 * The ways of paying the brand's configuration allows ("purchaseModes").
 */
public class PurchaseModes {

    public static final String NEW_CARD = "newCard";
    public static final String SAVED_CARD = "savedCard";
    public static final String THREE_DS = "3ds";
    public static final String STORED_VALUE = "storedValue";
    public static final String SPLIT = "split";

    private final List<String> modes;

    public PurchaseModes(List<String> modes) {
        this.modes = modes;
    }

    public boolean isAllowed(String mode) {
        return modes.contains(mode);
    }
}
