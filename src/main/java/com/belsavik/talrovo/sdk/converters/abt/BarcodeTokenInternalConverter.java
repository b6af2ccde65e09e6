/*
 * Converts a barcode token between its model and a JSON object with three members: token id, label
 * and secret. Reading and writing use the same key constants, so what convertModelToJSONObject
 * writes is what convertJSONObjectToModel reads.
 */
package com.belsavik.talrovo.sdk.converters.abt;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.abt.BarcodeTokenInternal;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * Maps the barcode token between the model and its JSON, as the ETA back end sends it and the
 * device keeps it.
 */
public class BarcodeTokenInternalConverter extends BaseConverter<BarcodeTokenInternal> {

    static final String KEY_TOKEN_ID = "tokenId";
    static final String KEY_LABEL = "label";
    static final String KEY_SECRET = "secret";

    public BarcodeTokenInternalConverter(JsonConverter jsonConverter) {
        super(jsonConverter, BarcodeTokenInternal.class);
    }

    @Nonnull
    @Override
    protected BarcodeTokenInternal convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // The token id and secret are read with the org.json getString, which throws JSONException
        // when the key is missing, so a token without either fails to convert. Only the label goes
        // through the base class helper.
        return new BarcodeTokenInternal(json.getString(KEY_TOKEN_ID), getString(json, KEY_LABEL),
                json.getString(KEY_SECRET));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull BarcodeTokenInternal model) throws JSONException {
        JSONObject json = new JSONObject();
        putString(json, KEY_TOKEN_ID, model.getTokenId());
        putString(json, KEY_LABEL, model.getLabel());
        putString(json, KEY_SECRET, model.getSecret());
        return json;
    }
}
