/*
 * Purchase failures share the "purchase" domain and differ only by a code from one to eight, and
 * none of them carries a cause.
 */
package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * A purchase or top-up that cannot go ahead.
 */
public class PurchaseError extends Error {

    public static final String DOMAIN = "purchase";
    public static final int CODE_NO_TOP_UP_INFO_FOUND = 1;
    public static final int CODE_NO_GOOGLE_PAY_AVAILABLE = 2;
    public static final int CODE_UNKNOWN_ORDER = 3;
    public static final int CODE_PRODUCT_NOT_IN_ORDER = 4;
    public static final int CODE_DESTINATION_NOT_REACHABLE = 5;
    public static final int CODE_INVALID_CARD_NUMBER = 6;
    public static final int CODE_PAYMENT_MODE_NOT_ALLOWED = 7;
    public static final int CODE_PAYMENT_IN_PROGRESS = 8;

    public PurchaseError(int code, String description) {
        super(DOMAIN, code, description, null);
    }

    /**
     * Puts the order id into the message, so id "A1" gives "No order A1 on this device", and a
     * null id shows as "null".
     */
    public static PurchaseError unknownOrder(String orderId) {
        return new PurchaseError(CODE_UNKNOWN_ORDER, "No order " + orderId + " on this device");
    }
}
