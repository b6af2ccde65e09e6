/*
 * Pairs an account id with a username in two final fields; with no equals override, two instances
 * are equal only if they are the same object.
 */
package com.belsavik.talrovo.sdk.models.account;

/**
 * A customer account of the brand.
 */
public class UserAccount {

    private final String accountId;
    private final String username;

    public UserAccount(String accountId, String username) {
        this.accountId = accountId;
        this.username = username;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getUsername() {
        return username;
    }
}
