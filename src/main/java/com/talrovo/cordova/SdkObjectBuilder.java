/*
 * Each builder reads a JSONObject argument and calls the matching SDK constructor. Required keys
 * go through getString, getInt or getBoolean, which throw JSONException when the key is absent.
 * Optional strings go through opt, and nested lists and objects are built by recursion, as with
 * the entitlement summaries.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.abt.AccountToken;
import com.belsavik.talrovo.sdk.models.account.EntitlementSummary;
import com.belsavik.talrovo.sdk.models.account.ProductRestriction;
import com.belsavik.talrovo.sdk.models.brand_data.Station;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Builds SDK models from action arguments, in the shapes {@link JsonConverter} writes. */
public class SdkObjectBuilder {

    /**
     * Gives null both when the key is absent and when it holds JSON null, since isNull treats both
     * the same. Any other value is read with getString.
     */
    private static String opt(JSONObject json, String key) throws JSONException {
        return json.isNull(key) ? null : json.getString(key);
    }

    /**
     * Every element of entitlementSummaries is built with buildEntitlementSummary, in order. The
     * array itself is required, so an empty array gives an empty list but a missing one throws.
     */
    public static AccountToken buildAccountToken(JSONObject json) throws JSONException {
        JSONArray summaries = json.getJSONArray("entitlementSummaries");
        List<EntitlementSummary> entitlementSummaries = new ArrayList<>();
        for (int i = 0; i < summaries.length(); i++) {
            entitlementSummaries.add(buildEntitlementSummary(summaries.getJSONObject(i)));
        }
        return new AccountToken(json.getString("tokenId"), opt(json, "travelEligibility"), json.getString("mediaType"),
                opt(json, "inventoryControlNumber"), json.getBoolean("linkedToStoredValue"), json.getBoolean("primary"),
                opt(json, "hierarchy"), opt(json, "label"), entitlementSummaries);
    }

    /**
     * externalIds stays null, not empty, when the key is absent or null. Each entry's value is
     * read as a string.
     */
    public static Station buildStation(JSONObject json) throws JSONException {
        Map<String, String> externalIds = null;
        if (!json.isNull("externalIds")) {
            externalIds = new HashMap<>();
            JSONObject ids = json.getJSONObject("externalIds");
            for (Iterator<String> keys = ids.keys(); keys.hasNext(); ) {
                String key = keys.next();
                externalIds.put(key, ids.getString(key));
            }
        }
        // lat and lon go through getString and then BigDecimal, so "51.5" becomes 51.5, while
        // non-numeric text throws NumberFormatException. A missing "important" gives false through
        // optBoolean.
        return new Station(json.getInt("id"), json.getString("name"), opt(json, "shortName"), opt(json, "longName"),
                opt(json, "zoneId"), opt(json, "subBrand"), json.isNull("lat") ? null : new BigDecimal(json.getString("lat")),
                json.isNull("lon") ? null : new BigDecimal(json.getString("lon")), json.optBoolean("important"), externalIds);
    }

    /**
     * saveCard is optional and defaults to false. The card number, expiry, cvv and cardholder name
     * are required strings.
     */
    public static NewCardPaymentData buildNewCardPaymentData(JSONObject json) throws JSONException {
        return new NewCardPaymentData(json.getString("cardNumber"), json.getString("expiry"), json.getString("cvv"),
                json.getString("cardholderName"), json.optBoolean("saveCard"));
    }

    /** A saved card (as in purchaseGetSavedCards) with the "cvv" the user entered. */
    public static SavedCardPaymentData buildSavedCardPaymentData(JSONObject json) throws JSONException {
        return new SavedCardPaymentData(json.getString("token"), json.getString("cvv"));
    }

    /**
     * value and tokenId may be absent or null. The ids, name and status are required.
     */
    public static EntitlementSummary buildEntitlementSummary(JSONObject json) throws JSONException {
        return new EntitlementSummary(json.getString("entitlementId"), json.getString("restrictionId"),
                json.getString("name"), opt(json, "value"), opt(json, "tokenId"), json.getString("status"));
    }

    public static ProductRestriction buildProductRestriction(JSONObject json) throws JSONException {
        return new ProductRestriction(json.getString("id"), json.getString("name"));
    }
}
