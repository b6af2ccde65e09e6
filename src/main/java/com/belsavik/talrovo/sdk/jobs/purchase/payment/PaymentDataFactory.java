/*
 * Turns new-card or saved-card data plus an amount into the payment JSON of a purchase request.
 * keep serialises that JSON to a string and stores it in encrypted memory storage under the
 * payment id. create reads the string back under the same id and parses it, so keep must have run
 * for that id first.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.internal.models.purchase.SavedCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

/**
 * Makes a payment of the purchase request from card data; the card data waits, encrypted in
 * memory, under the payment's id until the request is sent.
 */
public class PaymentDataFactory {

    private final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;

    public PaymentDataFactory(PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage) {
        this.platformEncryptedMemoryStorage = platformEncryptedMemoryStorage;
    }

    public void keep(String paymentId, PaymentData paymentData, int amount)
            throws JSONException, GeneralSecurityException {
        platformEncryptedMemoryStorage.put(paymentId, toJson(paymentData, amount).toString());
    }

    public JSONObject toJson(PaymentData paymentData, int amount) throws JSONException {
        JSONObject payment = new JSONObject().put("amount", amount);
        // Any PaymentData that is not a NewCardPaymentData falls to the else branch and is cast to
        // SavedCardPaymentData, so only these two kinds are accepted; another kind throws
        // ClassCastException.
        if (paymentData instanceof NewCardPaymentData) {
            NewCardPaymentData card = (NewCardPaymentData) paymentData;
            payment.put("type", "newCard").put("cardNumber", card.getCardNumber()).put("expiry", card.getExpiry())
                    .put("cvv", card.getCvv()).put("cardholderName", card.getCardholderName())
                    .put("save", card.isSaveCard());
        } else {
            SavedCardPaymentData card = (SavedCardPaymentData) paymentData;
            // A saved card is sent as its token plus CVV, with no number or expiry.
            payment.put("type", "savedCard").put("token", card.getSavedToken()).put("cvv", card.getCvv());
        }
        return payment;
    }

    public JSONObject create(String paymentId) throws JSONException, GeneralSecurityException {
        return new JSONObject(platformEncryptedMemoryStorage.get(paymentId));
    }
}
