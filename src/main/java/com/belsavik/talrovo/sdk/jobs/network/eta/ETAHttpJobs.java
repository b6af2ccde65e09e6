/*
 * Wraps each ETA endpoint in one method that builds a body map and posts it through
 * AuthenticatedTypedBrokerHttpJob.call, which returns the reply's JSON body or the failure. The
 * methods differ only in endpoint path and body members. The private body helper builds maps that
 * may hold null values, where Map.of cannot.
 */
package com.belsavik.talrovo.sdk.jobs.network.eta;

import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * The ETA (account travel token) endpoints, called through the broker for the account logged in on
 * this device. Replies: the barcode token (tokenId, label, secret); the account's "tokens" and
 * "primaryTokenId" (getTokens, associateSmartCard); the token (updateTokenLabel); the entitlement.
 */
public class ETAHttpJobs {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;

    public ETAHttpJobs(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
    }

    public JobResult<JSONObject> enrolBarcodeToken(@Nullable String label) {
        // body is used instead of Map.of because label may be null, and Map.of throws
        // NullPointerException on a null value.
        return authenticatedTypedBrokerHttpJob.call("eta/barcodeToken/enrol", body("label", label));
    }

    public JobResult<JSONObject> getBarcodeToken() {
        // An empty map is turned into the body "{}".
        return authenticatedTypedBrokerHttpJob.call("eta/barcodeToken", Collections.emptyMap());
    }

    public JobResult<JSONObject> getTokens() {
        return authenticatedTypedBrokerHttpJob.call("eta/tokens", Collections.emptyMap());
    }

    public JobResult<JSONObject> updateTokenLabel(String tokenId, @Nullable String label) {
        return authenticatedTypedBrokerHttpJob.call("eta/token/label", body("tokenId", tokenId, "label", label));
    }

    public JobResult<JSONObject> associateSmartCard(Map<String, ?> card) {
        // The card map is posted as given, so its keys must be the members the endpoint expects.
        return authenticatedTypedBrokerHttpJob.call("eta/smartCard/associate", card);
    }

    public JobResult<JSONObject> createTokenEntitlement(String tokenId, String restrictionId,
                                                        @Nullable String promoCode) {
        return authenticatedTypedBrokerHttpJob.call("eta/token/entitlement/create",
                body("tokenId", tokenId, "restrictionId", restrictionId, "promoCode", promoCode));
    }

    public JobResult<JSONObject> updateTokenEntitlement(String entitlementId, String tokenId) {
        // Map.of fits here because neither id is marked @Nullable; a null argument would throw
        // before any request is sent.
        return authenticatedTypedBrokerHttpJob.call("eta/token/entitlement/update",
                Map.of("entitlementId", entitlementId, "tokenId", tokenId));
    }

    public JobResult<JSONObject> cancelTokenEntitlement(String entitlementId) {
        return authenticatedTypedBrokerHttpJob.call("eta/token/entitlement/cancel", Map.of("entitlementId", entitlementId));
    }

    /**
     * Reads the arguments as key-value pairs, e.g. body("a", 1, "b", null) gives {a=1, b=null}.
     * Each key must be a String and the count must be even; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Map<String, Object> body(Object... keysAndValues) {
        Map<String, Object> body = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return body;
    }
}
