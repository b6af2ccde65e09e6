package com.belsavik.talrovo.sdk.internal.models.purchase;

import com.belsavik.talrovo.sdk.models.purchase.PaymentData;

/**
 * A saved card, by its saved token, with the CVV the user entered for this payment.
 */
public class SavedCardPaymentData extends PaymentData {

    private final String savedToken;
    private final String cvv;

    public SavedCardPaymentData(String savedToken, String cvv) {
        this.savedToken = savedToken;
        this.cvv = cvv;
    }

    public String getSavedToken() {
        return savedToken;
    }

    public String getCvv() {
        return cvv;
    }
}
