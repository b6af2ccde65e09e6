/*
 * Asks the payment service to delete one saved card. The SAVED_CARD mode is checked first, then
 * the account id for payments is fetched. Only then is the cards/delete request sent, with the
 * brand id, that account id and the card's token.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.update;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.jobs.purchase.get.GetAccountIdForPaymentsJob;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deletes a card saved for the logged-in account.
 */
public class RemoveSavedCardUseCase {

    private final PurchaseModes purchaseModes;
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    private final FOrcHttpJob fOrcHttpJob;
    private final String brandId;

    public RemoveSavedCardUseCase(PurchaseModes purchaseModes, GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
                                  FOrcHttpJob fOrcHttpJob, String brandId) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    public JobResult<Void> execute(Card card) {
        // Checked before any network work, so a brand without saved cards always gets
        // CODE_PAYMENT_MODE_NOT_ALLOWED.
        if (!purchaseModes.isAllowed(PurchaseModes.SAVED_CARD)) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_PAYMENT_MODE_NOT_ALLOWED,
                    "The brand does not allow saved cards"));
        }
        // Its failure is returned as is and no request is sent.
        JobResult<String> accountId = getAccountIdForPaymentsJob.execute();
        if (accountId.hasFailed()) {
            return new JobResult<>(null, accountId.getFailure());
        }
        try {
            // The card is identified only by its saved token; other Card fields are not sent.
            JobResult<JSONObject> reply = fOrcHttpJob.execute("cards/delete", new JSONObject().put("brandId", brandId)
                    .put("accountId", accountId.getSuccess()).put("token", card.getSavedToken()));
            // The reply body is dropped: success is always null and only the request's failure, if
            // any, is passed on.
            return new JobResult<>(null, reply.getFailure());
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
