/*
 * Posts a paymentOptions request through FOrcHttpJob with the brand id, finalised order id and
 * amount. The JSON reply is converted into PaymentOptionsInternal with JsonConverter. A transport
 * failure is passed through as it is. A JSONException thrown inside the try becomes a JsonError
 * that carries the exception's message.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.get;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.purchase.PaymentOptionsInternal;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.forc.FOrcHttpJob;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nullable;

/**
 * The ways the payment service offers to pay an amount, for the account if one is given.
 */
public class GetPaymentOptionsJob {

    private final JsonConverter jsonConverter;
    private final FOrcHttpJob fOrcHttpJob;
    private final String brandId;

    public GetPaymentOptionsJob(JsonConverter jsonConverter, FOrcHttpJob fOrcHttpJob, String brandId) {
        this.jsonConverter = jsonConverter;
        this.fOrcHttpJob = fOrcHttpJob;
        this.brandId = brandId;
    }

    public JobResult<PaymentOptionsInternal> execute(String finalisedOrderId, int amount, @Nullable String accountId,
                                                     @Nullable JSONObject location) {
        try {
            // putOpt leaves out accountId and location when they are null, so a guest call sends
            // only brandId, orderId and amount.
            JobResult<JSONObject> reply = fOrcHttpJob.execute("paymentOptions", new JSONObject().put("brandId", brandId)
                    .put("orderId", finalisedOrderId).put("amount", amount).putOpt("accountId", accountId)
                    .putOpt("location", location));
            // Conversion runs only on success. On failure, the reply's failure is returned with a
            // null success.
            return reply.hasFailed() ? new JobResult<>(null, reply.getFailure()) : new JobResult<>(
                    jsonConverter.convertJSONObjectToModel(reply.getSuccess(), PaymentOptionsInternal.class), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
