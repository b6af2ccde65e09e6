package com.belsavik.talrovo.sdk.models.purchase;

/**
 * A card entered for this payment.
 */
public class NewCardPaymentData extends PaymentData {

    private final String cardNumber;
    private final String expiry;
    private final String cvv;
    private final String cardholderName;
    private final boolean saveCard;

    /**
     * @param expiry   as MM/YY.
     * @param saveCard whether to save the card for the logged-in account.
     */
    public NewCardPaymentData(String cardNumber, String expiry, String cvv, String cardholderName, boolean saveCard) {
        this.cardNumber = cardNumber;
        this.expiry = expiry;
        this.cvv = cvv;
        this.cardholderName = cardholderName;
        this.saveCard = saveCard;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getCvv() {
        return cvv;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public boolean isSaveCard() {
        return saveCard;
    }
}
