/*
 * Maps AccountTokenInternal to and from a JSON object with fixed keys. Reading requires tokenId
 * and mediaType, treats the other strings as optional, and keeps entitlements as a raw JSONArray.
 * Writing emits every key, using JSON null for absent values.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.AccountTokenInternal;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Maps a travel token between the model and the ETA back end's JSON.
 */
public class AccountTokenInternalConverter extends BaseConverter<AccountTokenInternal> {

    static final String KEY_TOKEN_ID = "tokenId";
    static final String KEY_TRAVEL_ELIGIBILITY = "travelEligibility";
    static final String KEY_MEDIA_TYPE = "mediaType";
    static final String KEY_INVENTORY_CONTROL_NUMBER = "inventoryControlNumber";
    static final String KEY_LINKED_TO_STORED_VALUE = "linkedToStoredValue";
    static final String KEY_HIERARCHY = "hierarchy";
    static final String KEY_LABEL = "label";
    static final String KEY_ENTITLEMENTS = "entitlements";

    public AccountTokenInternalConverter(JsonConverter jsonConverter) {
        super(jsonConverter, AccountTokenInternal.class);
    }

    @Nonnull
    @Override
    protected AccountTokenInternal convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // tokenId and mediaType use json.getString directly, so an absent one throws
        // JSONException, while the other strings go through the null-tolerant getString.
        // linkedToStoredValue reads as false when absent or null. optJSONArray gives null when
        // entitlements is missing or not an array.
        return new AccountTokenInternal(json.getString(KEY_TOKEN_ID), getString(json, KEY_TRAVEL_ELIGIBILITY),
                json.getString(KEY_MEDIA_TYPE), getString(json, KEY_INVENTORY_CONTROL_NUMBER),
                Boolean.TRUE.equals(getBoolean(json, KEY_LINKED_TO_STORED_VALUE)), getString(json, KEY_HIERARCHY),
                getString(json, KEY_LABEL), json.optJSONArray(KEY_ENTITLEMENTS));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull AccountTokenInternal model) throws JSONException {
        JSONObject json = new JSONObject();
        putString(json, KEY_TOKEN_ID, model.getTokenId());
        putString(json, KEY_TRAVEL_ELIGIBILITY, model.getTravelEligibility());
        putString(json, KEY_MEDIA_TYPE, model.getMediaType());
        putString(json, KEY_INVENTORY_CONTROL_NUMBER, model.getInventoryControlNumber());
        // Always written as a boolean; on read, only true maps back to true.
        putBoolean(json, KEY_LINKED_TO_STORED_VALUE, model.isLinkedToStoredValue());
        putString(json, KEY_HIERARCHY, model.getHierarchy());
        putString(json, KEY_LABEL, model.getLabel());
        // Entitlements go out as the stored JSONArray or as JSON null, which optJSONArray reads
        // back as null.
        return json.put(KEY_ENTITLEMENTS, model.getEntitlements() == null ? JSONObject.NULL : model.getEntitlements());
    }
}
