/*
 * Lists the logged-in account's saved cards in three guarded steps: the brand must allow the saved
 * card mode, GetAccountIdForPaymentsJob must yield an account id, and the cards request must
 * succeed. Each step returns its failure and stops there. So no network call is made when the mode
 * is off or nobody is logged in. Cards keep the order of the reply's cards array.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.purchase.PurchaseError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;
import com.belsavik.talrovo.sdk.models.purchase.Card;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * The cards saved for the logged-in account.
 */
public class GetSavedCardsUseCase implements UseCase<List<Card>> {

    private final PurchaseModes purchaseModes;
    private final GetAccountIdForPaymentsJob getAccountIdForPaymentsJob;
    private final JsonConverter jsonConverter;
    private final FOrcHttpJob fOrcHttpJob;
    private final String brandId;

    public GetSavedCardsUseCase(PurchaseModes purchaseModes, GetAccountIdForPaymentsJob getAccountIdForPaymentsJob,
                                JsonConverter jsonConverter, FOrcHttpJob fOrcHttpJob, String brandId) {
        this.purchaseModes = purchaseModes;
        this.getAccountIdForPaymentsJob = getAccountIdForPaymentsJob;
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    @Nonnull
    @Override
    public JobResult<List<Card>> execute() {
        // Checked before the login lookup, so a brand without saved cards returns
        // CODE_PAYMENT_MODE_NOT_ALLOWED even for a logged-out user.
        if (!purchaseModes.isAllowed(PurchaseModes.SAVED_CARD)) {
            return new JobResult<>(null, new PurchaseError(PurchaseError.CODE_PAYMENT_MODE_NOT_ALLOWED,
                    "The brand does not allow saved cards"));
        }
        JobResult<String> accountId = getAccountIdForPaymentsJob.execute();
        if (accountId.hasFailed()) {
            return new JobResult<>(null, accountId.getFailure());
        }
        try {
            JobResult<JSONObject> reply = fOrcHttpJob.execute("cards",
                    new JSONObject().put("brandId", brandId).put("accountId", accountId.getSuccess()));
            if (reply.hasFailed()) {
                return new JobResult<>(null, reply.getFailure());
            }
            // getJSONArray throws JSONException when the reply has no cards array, and the catch
            // turns that into a JsonError. An empty array gives an empty list.
            JSONArray cards = reply.getSuccess().getJSONArray("cards");
            List<Card> savedCards = new ArrayList<>();
            for (int i = 0; i < cards.length(); i++) {
                // getJSONObject throws for an entry that is not an object, so one bad entry fails
                // the whole call.
                savedCards.add(jsonConverter.convertJSONObjectToModel(cards.getJSONObject(i), Card.class));
            }
            return new JobResult<>(savedCards, null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
