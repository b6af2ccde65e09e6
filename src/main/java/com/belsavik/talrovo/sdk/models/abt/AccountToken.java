/*
 * Holds one travel token of an account in final fields read through getters, together with the
 * entitlement summaries that come with it. The nullable fields are marked on both the constructor
 * and their getters; tokenId, mediaType and the list are not marked.
 */
package com.belsavik.talrovo.sdk.models.abt;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import java.util.List;

import javax.annotation.Nullable;

/**
 * A travel token of the account: its barcode token or a smart card.
 */
public class AccountToken {

    private final String tokenId;
    private final String travelEligibility;
    private final String mediaType;
    private final String inventoryControlNumber;
    private final boolean linkedToStoredValue;
    private final boolean primary;
    private final String hierarchy;
    private final String label;
    /**
     * The list is kept by reference with no copy, so changes the caller makes to it show through
     * getEntitlementSummaries.
     */
    private final List<EntitlementSummary> entitlementSummaries;

    /**
     * No argument is checked; null for an unmarked parameter is stored as given.
     */
    public AccountToken(String tokenId, @Nullable String travelEligibility, String mediaType,
                        @Nullable String inventoryControlNumber, boolean linkedToStoredValue, boolean primary,
                        @Nullable String hierarchy, @Nullable String label,
                        List<EntitlementSummary> entitlementSummaries) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.primary = primary;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlementSummaries = entitlementSummaries;
    }

    public String getTokenId() {
        return tokenId;
    }

    @Nullable
    public String getTravelEligibility() {
        return travelEligibility;
    }

    /** BARCODE or SMART_CARD. */
    public String getMediaType() {
        // Returned exactly as given; nothing here limits it to the documented values.
        return mediaType;
    }

    /** The number printed on a smart card. */
    @Nullable
    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    public boolean isPrimary() {
        return primary;
    }

    @Nullable
    public String getHierarchy() {
        return hierarchy;
    }

    @Nullable
    public String getLabel() {
        return label;
    }

    public List<EntitlementSummary> getEntitlementSummaries() {
        return entitlementSummaries;
    }
}
