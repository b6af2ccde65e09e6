/*
 * Converts a saved payment card, made of its token, masked number and expiry, to and from JSON.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

public class CardConverter extends BaseConverter<Card> {

    static final String KEY_TOKEN = "token";
    static final String KEY_MASKED_NUMBER = "maskedNumber";
    static final String KEY_EXPIRY = "expiry";

    public CardConverter(JsonConverter jsonConverter) {
        super(jsonConverter, Card.class);
    }

    @Nonnull
    @Override
    protected Card convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // All three members are read with the org.json getString, which throws JSONException if
        // any is missing, so an incomplete card entry fails the whole conversion.
        return new Card(json.getString(KEY_TOKEN), json.getString(KEY_MASKED_NUMBER), json.getString(KEY_EXPIRY));
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull Card model) throws JSONException {
        // The token key takes the model's saved token. With the org.json put, a null value removes
        // the key instead of writing it.
        return new JSONObject().put(KEY_TOKEN, model.getSavedToken()).put(KEY_MASKED_NUMBER, model.getMaskedNumber())
                .put(KEY_EXPIRY, model.getExpiry());
    }
}
