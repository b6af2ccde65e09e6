/*
 * Reuses the card payment flow of CompletePurchaseUseCase, but runs it in the THREE_DS mode and
 * swaps the final call for makePurchaseJob.executeV2. The single payment is charged the order's
 * whole total. The request gains the 3-D Secure versions the caller supports.
 * PurchaseResponseV2Transformer turns the version 2 reply into a PurchaseResult. The inherited
 * flow still keeps the payment data, prepares the request and removes the kept data afterwards.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays by card with 3-D Secure: the result carries the challenge when the card issuer asks for one.
 */
public class Complete3DSPurchaseUseCase extends CompletePurchaseUseCase {

    private final PurchaseResponseV2Transformer purchaseResponseV2Transformer;

    public Complete3DSPurchaseUseCase(MakePurchaseJob makePurchaseJob, OrderProgressStore orderProgressStore,
                                      PlatformUUIDGenerator uuidGenerator, PrepareForPaymentJob prepareForPaymentJob,
                                      PaymentDataFactory paymentDataFactory,
                                      ExceptionToErrorConverter exceptionToErrorConverter,
                                      PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage,
                                      PurchaseResponseV2Transformer purchaseResponseV2Transformer) {
        super(makePurchaseJob, orderProgressStore, uuidGenerator, prepareForPaymentJob, paymentDataFactory,
                exceptionToErrorConverter, platformEncryptedMemoryStorage);
        this.purchaseResponseV2Transformer = purchaseResponseV2Transformer;
    }

    /**
     * Only the single-payment entry is overridden. The inherited split entry still reaches this
     * class's purchase, so split payments also go through executeV2 with 3-D Secure versions.
     */
    @Override
    public JobResult<PurchaseResult> execute(FinalisedOrder order, PaymentData payment, PurchaseOptions options) {
        return execute(order, PurchaseModes.THREE_DS, options, new PaymentData[]{payment},
                new int[]{order.getTotalPrice()});
    }

    @Override
    protected JobResult<PurchaseResult> purchase(JSONObject request, PurchaseOptions options) {
        try {
            // The supported versions are added to the prepared request itself, just before it is
            // sent.
            JobResult<JSONObject> reply = makePurchaseJob.executeV2(
                    request.put("threeDSVersions", new JSONArray(options.getSupported3DSVersions())));
            // Transformation runs only on success; a failed reply passes its failure through.
            return reply.hasFailed() ? new JobResult<>(null, reply.getFailure())
                    : new JobResult<>(purchaseResponseV2Transformer.transform(reply.getSuccess()), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
