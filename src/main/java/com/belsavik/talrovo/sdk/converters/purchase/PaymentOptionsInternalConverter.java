/*
 * Converts the payment options of an order between JSON and the model. Four booleans are required.
 * Saved cards, stored value, split payment and Google Pay are optional: each is read only when
 * present and written only when the model has it. The nested stored value, split payment and
 * Google Pay objects are built here with literal keys, while cards go through the base class array
 * helpers with Card.class.
 */
package com.belsavik.talrovo.sdk.converters.purchase;

import com.belsavik.talrovo.sdk.converters.BaseConverter;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.purchase.GooglePayPaymentOptionInternal;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.models.purchase.Card;
import com.belsavik.talrovo.sdk.models.purchase.SplitPaymentOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The payment options of an order; an option left out is not on offer. The SDK pays by card,
 * stored value and Google Pay only, so web, Apple Pay and cash options are never read.
 */
public class PaymentOptionsInternalConverter extends BaseConverter<PaymentOptionsInternal> {

    static final String KEY_CAN_SAVE = "canSave";
    static final String KEY_SUPPORTS_NEW_CARDS = "supportsNewCards";
    static final String KEY_SUPPORTS_3DS = "supports3ds";
    static final String KEY_SUPPORTS_STORED_VALUE = "supportsStoredValue";
    static final String KEY_SAVED_CARDS = "savedCards";
    static final String KEY_STORED_VALUE_INFO = "storedValueInfo";
    static final String KEY_SPLIT_PAYMENT_OPTIONS = "splitPaymentOptions";
    static final String KEY_GOOGLE_PAY = "googlePay";

    public PaymentOptionsInternalConverter(JsonConverter jsonConverter) {
        super(jsonConverter, PaymentOptionsInternal.class);
    }

    @Nonnull
    @Override
    protected PaymentOptionsInternal convertJSONObjectToModel(@Nonnull JSONObject json) throws JSONException {
        // Where the helper returns null, the constructor call below puts an empty list in its
        // place.
        List<Card> savedCards = getJSONArray(json, KEY_SAVED_CARDS, Card.class);
        // optJSONObject returns null when the key is missing or its value is not an object, and
        // null here means that option is left out of the model.
        JSONObject storedValue = json.optJSONObject(KEY_STORED_VALUE_INFO);
        JSONObject split = json.optJSONObject(KEY_SPLIT_PAYMENT_OPTIONS);
        JSONObject googlePay = json.optJSONObject(KEY_GOOGLE_PAY);
        // The boolean flags are read with getBoolean and throw JSONException when absent. Inside a
        // nested object that is present, every key is required too. A stored value block without a
        // currency, or a Google Pay block without its networks array, fails the whole conversion
        // rather than just dropping that option.
        return new PaymentOptionsInternal(json.getBoolean(KEY_CAN_SAVE), json.getBoolean(KEY_SUPPORTS_NEW_CARDS),
                json.getBoolean(KEY_SUPPORTS_3DS), json.getBoolean(KEY_SUPPORTS_STORED_VALUE),
                savedCards == null ? Collections.<Card>emptyList() : savedCards, Collections.emptyList(),
                storedValue == null ? null
                        : new StoredValueInfo(storedValue.getInt("balance"), storedValue.getString("currency")),
                split == null ? null : new SplitPaymentOptions(split.getInt("maximumPayments")),
                Collections.<String>emptyList(),
                googlePay == null ? null : new GooglePayPaymentOptionInternal(googlePay.getString("gateway"),
                        googlePay.getString("gatewayMerchantId"), googlePay.getString("merchantName"),
                        googlePay.getString("countryCode"), strings(googlePay.getJSONArray("networks")),
                        strings(googlePay.getJSONArray("methods"))),
                Collections.emptyList());
    }

    @Nonnull
    @Override
    protected JSONObject convertModelToJSONObject(@Nonnull PaymentOptionsInternal model) throws JSONException {
        JSONObject json = new JSONObject().put(KEY_CAN_SAVE, model.canSave())
                .put(KEY_SUPPORTS_NEW_CARDS, model.supportsNewCards()).put(KEY_SUPPORTS_3DS, model.supports3ds())
                .put(KEY_SUPPORTS_STORED_VALUE, model.supportsStoredValue());
        // Saved cards are always handed to the array helper. The optional objects below are added
        // only when non-null, matching the reader, which treats a missing object as not on offer.
        putJSONArray(json, KEY_SAVED_CARDS, model.getSavedCards());
        StoredValueInfo storedValue = model.getStoredValueInfo();
        if (storedValue != null) {
            json.put(KEY_STORED_VALUE_INFO, new JSONObject().put("balance", storedValue.getBalance())
                    .put("currency", storedValue.getCurrencyCode()));
        }
        if (model.getSplitPaymentOptions() != null) {
            json.put(KEY_SPLIT_PAYMENT_OPTIONS,
                    new JSONObject().put("maximumPayments", model.getSplitPaymentOptions().getMaximumPayments()));
        }
        GooglePayPaymentOptionInternal googlePay = model.getGooglePayPaymentOptionInternal();
        if (googlePay != null) {
            // The JSONArray is built from the list, so networks ["VISA","MASTERCARD"] are written
            // as that string array and read back in the same order by strings().
            json.put(KEY_GOOGLE_PAY, new JSONObject().put("gateway", googlePay.getGateway())
                    .put("gatewayMerchantId", googlePay.getGatewayMerchantId())
                    .put("merchantName", googlePay.getMerchantName()).put("countryCode", googlePay.getCountryCode())
                    .put("networks", new JSONArray(googlePay.getNetworks()))
                    .put("methods", new JSONArray(googlePay.getMethods())));
        }
        return json;
    }

    /**
     * Turns a JSON array into a list in the same order; an empty array gives an empty list.
     */
    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            strings.add(array.getString(i));
        }
        return strings;
    }
}
