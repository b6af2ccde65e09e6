/*
 * Holds a saved card as three strings with value equality: two cards are equal when token, masked
 * number and expiry all match, and hashCode uses the same three fields so equal cards hash alike.
 */
package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Objects;

/**
 * A card saved for the logged-in account, known by its saved token.
 */
public class Card {

    private final String savedToken;
    private final String maskedNumber;
    private final String expiry;

    public Card(String savedToken, String maskedNumber, String expiry) {
        this.savedToken = savedToken;
        this.maskedNumber = maskedNumber;
        this.expiry = expiry;
    }

    public String getSavedToken() {
        return savedToken;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getExpiry() {
        return expiry;
    }

    @Override
    public boolean equals(Object other) {
        // Also returns false for null, because instanceof is false for null.
        if (!(other instanceof Card)) {
            return false;
        }
        Card card = (Card) other;
        // This card's own fields must be non-null here, because equals is called on each of them.
        return savedToken.equals(card.savedToken) && maskedNumber.equals(card.maskedNumber) && expiry.equals(card.expiry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(savedToken, maskedNumber, expiry);
    }
}
