/*
 * Error in the account domain. notLoggedIn builds the one code defined here, for when no account
 * is logged in.
 */
package com.belsavik.talrovo.sdk.error.account;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * An account operation that cannot go ahead on this device.
 */
public class AccountError extends Error {

    public static final String DOMAIN = "account";
    public static final int CODE_NOT_LOGGED_IN = 1;

    public AccountError(int code, String description) {
        super(DOMAIN, code, description, null);
    }

    public static AccountError notLoggedIn() {
        return new AccountError(CODE_NOT_LOGGED_IN, "No account is logged in on this device");
    }
}
