/*
 * Holds one entitlement of an account in final fields, set once in the constructor and read
 * through getters. value and tokenId may be null, and a null tokenId leaves the entitlement bound
 * to no token.
 */
package com.belsavik.talrovo.sdk.models.account;

import javax.annotation.Nullable;

/**
 * An entitlement an account holds to a product restriction, optionally bound to one travel token.
 */
public class EntitlementSummary {

    private final String entitlementId;
    private final String restrictionId;
    private final String name;
    @Nullable
    private final String value;
    @Nullable
    private final String tokenId;
    private final String status;

    /**
     * Arguments are stored without checks.
     */
    public EntitlementSummary(String entitlementId, String restrictionId, String name, @Nullable String value,
                              @Nullable String tokenId, String status) {
        this.entitlementId = entitlementId;
        this.restrictionId = restrictionId;
        this.name = name;
        this.value = value;
        this.tokenId = tokenId;
        this.status = status;
    }

    public String getEntitlementId() {
        return entitlementId;
    }

    public String getRestrictionId() {
        return restrictionId;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public String getValue() {
        return value;
    }

    @Nullable
    public String getTokenId() {
        return tokenId;
    }

    /** ACTIVE, PENDING (awaiting checks) or CANCELLED. */
    public String getStatus() {
        // Returned as given; the listed values are not enforced here.
        return status;
    }
}
