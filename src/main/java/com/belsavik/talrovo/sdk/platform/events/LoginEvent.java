/*
 * An event carrying the account that logged in. The constructor stores the account unchecked, and
 * the getter returns that same object.
 */
package com.belsavik.talrovo.sdk.platform.events;

import com.belsavik.talrovo.sdk.models.account.UserAccount;

/**
 * An account logged in on this device.
 */
public class LoginEvent implements Event {

    private final UserAccount userAccount;

    public LoginEvent(UserAccount userAccount) {
        this.userAccount = userAccount;
    }

    public UserAccount getUserAccount() {
        return userAccount;
    }
}
