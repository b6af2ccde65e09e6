/*
 * Converts a purchase reply, made of an order id, a status and ticket ids, between JSON and the
 * model.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A purchase reply; one without 3-D Secure carries no challenge.
 */
public class PurchaseResultConverter extends BaseConverter<PurchaseResult> {

    static final String KEY_ORDER_ID = "orderId";
    static final String KEY_STATUS = "status";
    static final String KEY_TICKET_IDS = "ticketIds";

    public PurchaseResultConverter(JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseResult.class);
    }

    @Nonnull
    @Override
    protected PurchaseResult convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // The ticket id array is required: getJSONArray throws JSONException when it is missing,
        // while an empty array gives an empty list. Example: ["t1","t2"] yields a two-item list in
        // that order.
        JSONArray ids = json.getJSONArray(KEY_TICKET_IDS);
        List<String> ticketIds = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) {
            ticketIds.add(ids.getString(i));
        }
        // Nothing is read for the fourth constructor argument, and the writer below emits only
        // these three keys.
        return new PurchaseResult(json.getString(KEY_ORDER_ID), json.getString(KEY_STATUS), ticketIds, null);
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull PurchaseResult model) throws JSONException {
        return new JSONObject().put(KEY_ORDER_ID, model.getOrderId()).put(KEY_STATUS, model.getStatus())
                .put(KEY_TICKET_IDS, new JSONArray(model.getTicketIds()));
    }
}
