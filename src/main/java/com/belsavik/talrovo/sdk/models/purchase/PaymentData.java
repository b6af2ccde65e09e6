package com.belsavik.talrovo.sdk.models.purchase;

/**
 * A card to pay with: a new card or a saved one.
 */
public abstract class PaymentData {
}
