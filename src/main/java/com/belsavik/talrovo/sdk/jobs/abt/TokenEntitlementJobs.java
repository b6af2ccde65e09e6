/*
 * Creates, moves and cancels entitlements tied to the logged-in account's travel tokens through
 * the ETA back end. Each of the three operations passes AccountAccess.call a request built from
 * ids alone and parses the reply with EntitlementSummaryFactory, so each returns the entitlement
 * summary the back end sends after the change, and each needs the retail-access entitlement and a
 * login first.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.jobs.account.get.GetLoginStatusUseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;
import com.belsavik.talrovo.sdk.jobs.network.eta.ETAHttpJobs;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The logged-in account's entitlements bound to one of its travel tokens.
 */
public class TokenEntitlementJobs {

    private final GetLoginStatusUseCase getLoginStatusUseCase;
    private final ETAHttpJobs etaHttpJobs;
    private final EntitlementSummaryFactory entitlementSummaryFactory;
    private final ApiEntitlements apiEntitlements;

    public TokenEntitlementJobs(GetLoginStatusUseCase getLoginStatusUseCase, ETAHttpJobs etaHttpJobs,
                                EntitlementSummaryFactory entitlementSummaryFactory, ApiEntitlements apiEntitlements) {
        this.getLoginStatusUseCase = getLoginStatusUseCase;
        this.etaHttpJobs = etaHttpJobs;
        this.entitlementSummaryFactory = entitlementSummaryFactory;
        this.apiEntitlements = apiEntitlements;
    }

    /** @param promoCode optional. */
    @Nonnull
    public JobResult<EntitlementSummary> create(@Nonnull AccountToken accountToken,
                                                @Nonnull ProductRestriction productRestriction,
                                                @Nullable String promoCode) {
        // Only the token id and the restriction id are sent, with the promo code as given, null
        // included.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements, account -> etaHttpJobs.createTokenEntitlement(
                accountToken.getTokenId(), productRestriction.getId(), promoCode), entitlementSummaryFactory::create);
    }

    /** Binds the entitlement to the token with the given id. */
    @Nonnull
    public JobResult<EntitlementSummary> update(@Nonnull EntitlementSummary entitlementSummary, @Nonnull String tokenId) {
        // The entitlement is named by its id; tokenId is a plain string, so the target token need
        // not be one of the caller's AccountToken objects.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements, account -> etaHttpJobs.updateTokenEntitlement(
                entitlementSummary.getEntitlementId(), tokenId), entitlementSummaryFactory::create);
    }

    @Nonnull
    public JobResult<EntitlementSummary> cancel(@Nonnull EntitlementSummary entitlementSummary) {
        // Cancelling also parses the reply as an entitlement summary.
        return AccountAccess.call(getLoginStatusUseCase, apiEntitlements, account -> etaHttpJobs.cancelTokenEntitlement(
                entitlementSummary.getEntitlementId()), entitlementSummaryFactory::create);
    }
}
