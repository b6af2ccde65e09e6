/*
 * Turns a tokens reply into public account tokens: readTokens converts each entry of the "tokens"
 * array into the SDK's internal token, and create wraps each one, flagging it when its id equals
 * the reply's primaryTokenId.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * Builds the account's public tokens from an ETA tokens reply ("tokens" and "primaryTokenId"), the
 * primary one marked.
 */
public class AccountTokenListFactory {

    static final String KEY_PRIMARY_TOKEN_ID = "primaryTokenId";

    private final AccountTokenFactory accountTokenFactory;

    public AccountTokenListFactory(AccountTokenFactory accountTokenFactory) {
        this.accountTokenFactory = accountTokenFactory;
    }

    List<AccountToken> create(@Nonnull JSONObject reply, @Nonnull JsonConverter jsonConverter) throws JSONException {
        List<AccountToken> tokens = new ArrayList<>();
        for (AccountTokenInternal token : readTokens(reply, jsonConverter)) {
            // Each token is compared on its own, so every token whose id matches is flagged
            // primary; optString keeps a reply without that key from throwing.
            tokens.add(accountTokenFactory.create(token, token.getTokenId().equals(reply.optString(KEY_PRIMARY_TOKEN_ID))));
        }
        return tokens;
    }

    static List<AccountTokenInternal> readTokens(@Nonnull JSONObject reply, @Nonnull JsonConverter jsonConverter)
            throws JSONException {
        // A reply without a "tokens" array throws JSONException here; an empty array gives an
        // empty list.
        JSONArray json = reply.getJSONArray("tokens");
        List<AccountTokenInternal> tokens = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            tokens.add(jsonConverter.convertJSONObjectToModel(json.getJSONObject(i), AccountTokenInternal.class));
        }
        return tokens;
    }
}
