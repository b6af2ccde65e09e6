package com.belsavik.talrovo.sdk.models.abt;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The account's travel tokens and, among them, its primary one.
 */
public class AccountTokensInfo {

    @Nonnull private final List<AccountToken> tokens;
    @Nullable private final AccountToken primaryToken;

    public AccountTokensInfo(@Nonnull List<AccountToken> tokens, @Nullable AccountToken primaryToken) {
        this.tokens = tokens;
        this.primaryToken = primaryToken;
    }

    @Nonnull
    public List<AccountToken> getTokens() {
        return tokens;
    }

    /** Null while the account holds no token. */
    @Nullable
    public AccountToken getPrimaryToken() {
        return primaryToken;
    }
}
