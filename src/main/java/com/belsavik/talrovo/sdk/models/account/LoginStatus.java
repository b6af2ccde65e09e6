package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nullable;

/**
 * Whether an account is logged in on this device, and which.
 */
public class LoginStatus {

    @Nullable
    private final UserAccount userAccount;

    public LoginStatus(@Nullable UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public boolean isLoggedIn() {
        return userAccount != null;
    }

    @Nullable
    public UserAccount getUserAccount() {
        return userAccount;
    }
}
