package com.belsavik.talrovo.sdk.jobs.abt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Turns a data-store page of token records into the history page the SDK answers with, shaped as
 * the account history: "entries" (each an "action" at a "time") and the "nextPageId", absent on the
 * last page.
 */
public class TokenHistoryTransformer {

    String transform(@Nonnull JSONObject dataStorePage) throws JSONException {
        JSONArray records = dataStorePage.getJSONArray("records");
        JSONArray entries = new JSONArray();
        for (int i = 0; i < records.length(); i++) {
            entries.put(new JSONObject().put("action", records.getJSONObject(i).getString("eventType"))
                    .put("time", records.getJSONObject(i).getLong("occurredAt")));
        }
        return new JSONObject().put("entries", entries)
                .put("nextPageId", dataStorePage.optString("nextPage", null)).toString();
    }
}
