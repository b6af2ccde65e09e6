/*
 * Converts an internal account token into the public AccountToken. Its fields are copied, the
 * caller's primary flag is added, and an entitlement summary is built through the injected
 * factory.
 */
package com.belsavik.talrovo.sdk.jobs.abt;

import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.talrovo.sdk.jobs.account.get.EntitlementSummaryFactory;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;

import javax.annotation.Nullable;

public class AccountTokenFactory {

    private final EntitlementSummaryFactory entitlementSummaryFactory;

    public AccountTokenFactory(
            final EntitlementSummaryFactory entitlementSummaryFactory) {
        this.entitlementSummaryFactory = entitlementSummaryFactory;
    }

    /**
     * A null internal token yields null instead of an exception. isPrimary comes from the caller
     * and is not read from the internal token.
     */
    @Nullable
    AccountToken create(@Nullable final AccountTokenInternal accountTokenInternal, final boolean isPrimary) {
        if (accountTokenInternal == null) {
            return null;
        }
        return new AccountToken(
                accountTokenInternal.getTokenId(),
                accountTokenInternal.getTravelEligibility(),
                accountTokenInternal.getMediaType(),
                accountTokenInternal.getInventoryControlNumber(),
                accountTokenInternal.isLinkedToStoredValue(),
                isPrimary,
                accountTokenInternal.getHierarchy(),
                accountTokenInternal.getLabel(),
                entitlementSummaryFactory.create(accountTokenInternal.getEntitlements()));
    }

}
