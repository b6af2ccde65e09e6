/*
 * Maps a purchase/v2 reply to a PurchaseResult, copying the ticket ids in their reply order.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a version 2 purchase reply, which carries a "threeDS" challenge when the card issuer asks
 * for one.
 */
public class PurchaseResponseV2Transformer {

    public PurchaseResult transform(JSONObject reply) throws JSONException {
        // ticketIds, orderId and status are required, and a missing key throws JSONException to
        // the caller.
        JSONArray ids = reply.getJSONArray("ticketIds");
        List<String> ticketIds = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            ticketIds.add(ids.getString(i));
        }
        // An absent threeDS object gives a null challenge URL; a present one must hold
        // challengeUrl.
        JSONObject challenge = reply.optJSONObject("threeDS");
        return new PurchaseResult(reply.getString("orderId"), reply.getString("status"), ticketIds,
                challenge == null ? null : challenge.getString("challengeUrl"));
    }
}
