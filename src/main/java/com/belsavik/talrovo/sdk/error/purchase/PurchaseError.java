package com.belsavik.talrovo.sdk.error.purchase;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * A purchase or top-up that cannot go ahead.
 */
public class PurchaseError extends Error {

    public static final String DOMAIN = "purchase";
    public static final int CODE_NO_TOP_UP_INFO_FOUND = 1;
    public static final int CODE_NO_GOOGLE_PAY_AVAILABLE = 2;

    public PurchaseError(int code, String description) {
        super(DOMAIN, code, description, null);
    }
}
