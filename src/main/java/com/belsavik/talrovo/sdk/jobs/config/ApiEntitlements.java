/*
 * Holds the entitlement strings from the brand's configuration and tells whether "retail-access"
 * is among them. The match is exact and case-sensitive.
 */
package com.belsavik.talrovo.sdk.jobs.config;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * The API entitlements the brand's configuration grants this app.
 */
public class ApiEntitlements {

    static final String RETAIL_ACCESS = "retail-access";

    @Nonnull
    private final List<String> entitlements;

    public ApiEntitlements(@Nonnull List<String> entitlements) {
        this.entitlements = entitlements;
    }

    public boolean hasRetailAccess() {
        return entitlements.contains(RETAIL_ACCESS);
    }
}
