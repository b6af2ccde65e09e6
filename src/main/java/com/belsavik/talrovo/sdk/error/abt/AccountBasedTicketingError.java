package com.belsavik.talrovo.sdk.error.abt;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * An account-based ticketing operation that cannot be done on this device.
 */
public class AccountBasedTicketingError extends Error {

    public static final String DOMAIN = "abt";
    public static final int CODE_NO_BARCODE_TOKEN = 1;
    public static final int CODE_PAYLOAD_GENERATION_FAILED = 2;

    public AccountBasedTicketingError(int code, String description) {
        super(DOMAIN, code, description, null);
    }

    /** The logged-in account has no barcode token kept on this device. */
    public static AccountBasedTicketingError noBarcodeToken() {
        return new AccountBasedTicketingError(CODE_NO_BARCODE_TOKEN, "No barcode token is enrolled on this device");
    }
}
