/*
 * Maps the back end's entitlement JSON into EntitlementSummary objects, either one per element of
 * an array or from a single object. Absent fields are filled with defaults rather than raising
 * errors.
 */
package com.belsavik.talrovo.sdk.jobs.account.get;

import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Builds entitlement summaries from the back end's entitlement JSON, for an account or a travel token.
 */
public class EntitlementSummaryFactory {

    @Nonnull
    public List<EntitlementSummary> create(@Nullable JSONArray entitlements) {
        List<EntitlementSummary> summaries = new ArrayList<>();
        // A null array yields an empty list. Each element is passed to the single-object overload.
        for (int i = 0; entitlements != null && i < entitlements.length(); i++) {
            summaries.add(create(entitlements.optJSONObject(i)));
        }
        return summaries;
    }

    @Nonnull
    public EntitlementSummary create(@Nonnull JSONObject entitlement) {
        // entitlementId, restrictionId, name and status fall back to an empty string when absent,
        // while value and tokenId fall back to null, so those two keep absence distinct from an
        // empty value.
        return new EntitlementSummary(entitlement.optString("entitlementId"), entitlement.optString("restrictionId"),
                entitlement.optString("name"), entitlement.optString("value", null),
                entitlement.optString("tokenId", null), entitlement.optString("status"));
    }
}
