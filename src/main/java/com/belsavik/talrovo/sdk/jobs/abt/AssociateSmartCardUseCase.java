/*
 * Associates a smart card with the logged-in account in one of two ways: by the id printed on the
 * card, or by its external id with fingerprint and entitlements data. Both overloads fill the same
 * card map, leaving the fields of the other way null, and hand it to AccountAccess.call, which
 * checks entitlement and login before the request and parses the reply into the account's full
 * token list.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Adds a smart card to the logged-in account's travel tokens; responds with all its tokens.
 */
public class AssociateSmartCardUseCase {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final JsonConverter jsonConverter;
    private final BarcodeTokenStorage barcodeTokenStorage;
    private final ApiEntitlements apiEntitlements;
    private final AccountTokenListFactory accountTokenListFactory;

    public AssociateSmartCardUseCase(GetLoginStatusUseCase getLoginStatusUseCase, ETAHttpJobs etaHttpJobs,
                                     JsonConverter jsonConverter, BarcodeTokenStorage barcodeTokenStorage,
                                     ApiEntitlements apiEntitlements, AccountTokenListFactory accountTokenListFactory) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.jsonConverter = jsonConverter;
        this.barcodeTokenStorage = barcodeTokenStorage;
        this.apiEntitlements = apiEntitlements;
        this.accountTokenListFactory = accountTokenListFactory;
    }

    /** Registers the card by the id printed on it. */
    @Nonnull
    public JobResult<List<AccountToken>> execute(@Nonnull String cardId, @Nullable String label) {
        // externalId, fingerprint and entitlementsData go as null.
        return associate(null, cardId, label, null, null);
    }

    /** Associates the card by its external id, with the card's fingerprint and entitlements data. */
    @Nonnull
    public JobResult<List<AccountToken>> execute(@Nonnull String externalId, @Nullable String fingerprint,
                                                 @Nullable String label, @Nullable String entitlementsData) {
        // cardId goes as null; the parameter order differs from associate's, so fingerprint moves
        // from second place to fourth.
        return associate(externalId, null, label, fingerprint, entitlementsData);
    }

    private JobResult<List<AccountToken>> associate(String externalId, String cardId, String label,
                                                    String fingerprint, String entitlementsData) {
        // Every key is put even when its value is null, so the map always holds the same five
        // keys.
        Map<String, String> card = new HashMap<>();
        card.put("externalId", externalId);
        card.put("cardId", cardId);
        card.put("label", label);
        card.put("fingerprint", fingerprint);
        card.put("entitlementsData", entitlementsData);
        // The request runs only once the check has passed; its reply is parsed into the list of
        // all the account's tokens, with the primary one flagged.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements, account -> etaHttpJobs.associateSmartCard(card),
                reply -> accountTokenListFactory.create(reply, jsonConverter));
    }
}
