/*
 * Checks only the number of a new card; expiry, CVV and name are not looked at.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.helpers.LuhnAlgorithm;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;

/**
 * Refuses a card number that fails the Luhn check, before anything is sent.
 */
public class VerifyPaymentCardJob {

    private final LuhnAlgorithm luhnAlgorithm;

    public VerifyPaymentCardJob(LuhnAlgorithm luhnAlgorithm) {
        this.luhnAlgorithm = luhnAlgorithm;
    }

    public JobResult<Void> execute(NewCardPaymentData card) {
        // Success is always null, so callers must use hasFailed; a failing number gives
        // CODE_INVALID_CARD_NUMBER.
        return new JobResult<>(null, luhnAlgorithm.isValid(card.getCardNumber()) ? null
                : new PurchaseError(PurchaseError.CODE_INVALID_CARD_NUMBER, "The card number is not valid"));
    }
}
