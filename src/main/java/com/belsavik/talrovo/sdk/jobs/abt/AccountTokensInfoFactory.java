/*
 * Builds the tokens info from a tokens reply by reading the token list twice: once here to find
 * the primary token, and once through AccountTokenListFactory to build the full list.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.models.abt.AccountTokensInfo;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Builds the account's tokens info from an ETA tokens reply: all its tokens and its primary one.
 */
public class AccountTokensInfoFactory {

    private final AccountTokenFactory accountTokenFactory;
    private final AccountTokenListFactory accountTokenListFactory;

    public AccountTokensInfoFactory(AccountTokenFactory accountTokenFactory,
                                    AccountTokenListFactory accountTokenListFactory) {
        this.accountTokenFactory = accountTokenFactory;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    AccountTokensInfo create(@Nonnull JSONObject reply, @Nonnull JsonConverter jsonConverter) throws JSONException {
        AccountTokenInternal primary = null;
        for (AccountTokenInternal token : AccountTokenListFactory.readTokens(reply, jsonConverter)) {
            // The last token whose id equals primaryTokenId wins; with no match, primary stays
            // null and is passed on to the token factory as is.
            if (token.getTokenId().equals(reply.optString(AccountTokenListFactory.KEY_PRIMARY_TOKEN_ID))) {
                primary = token;
            }
        }
        // The primary token is built with its primary flag set to true.
        return new AccountTokensInfo(accountTokenListFactory.create(reply, jsonConverter),
                accountTokenFactory.create(primary, true));
    }
}
