/*
 * An immutable holder for one travel token's fields from the back end. Its entitlements stay a raw
 * JSON array that may be null, so readers must check for null before iterating.
 */
package com.belsavik.talrovo.sdk.internal.models.abt;

import org.json.JSONArray;

import javax.annotation.Nullable;

/**
 * A travel token as the ETA back end describes it; its entitlements stay JSON until the public
 * token is built.
 */
public class AccountTokenInternal {

    private final String tokenId;
    private final String travelEligibility;
    private final String mediaType;
    private final String inventoryControlNumber;
    private final boolean linkedToStoredValue;
    private final String hierarchy;
    private final String label;
    /**
     * Holds the very array handed to the constructor, not a copy, so later changes to that array
     * show through here.
     */
    @Nullable private final JSONArray entitlements;

    public AccountTokenInternal(String tokenId, String travelEligibility, String mediaType,
                                String inventoryControlNumber, boolean linkedToStoredValue, String hierarchy,
                                String label, @Nullable JSONArray entitlements) {
        this.tokenId = tokenId;
        this.travelEligibility = travelEligibility;
        this.mediaType = mediaType;
        this.inventoryControlNumber = inventoryControlNumber;
        this.linkedToStoredValue = linkedToStoredValue;
        this.hierarchy = hierarchy;
        this.label = label;
        this.entitlements = entitlements;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTravelEligibility() {
        return travelEligibility;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getInventoryControlNumber() {
        return inventoryControlNumber;
    }

    public boolean isLinkedToStoredValue() {
        return linkedToStoredValue;
    }

    public String getHierarchy() {
        return hierarchy;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored array itself, so a caller that edits it changes this token's
     * entitlements.
     */
    @Nullable
    public JSONArray getEntitlements() {
        return entitlements;
    }
}
