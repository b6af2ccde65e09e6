/*
 * Card payments share one flow. Each payment is kept under a fresh UUID with its amount, and
 * PrepareForPaymentJob builds the request for the purchase mode. The kept entries then become the
 * request's payments array, and OrderProgressStore.pay runs purchase for the finalised order. The
 * public entries pick the mode: NEW_CARD for NewCardPaymentData, SAVED_CARD otherwise, and SPLIT
 * for two payments with their own amounts. Subclasses replace purchase to change the final call.
 */
package com.belsavik.talrovo.sdk.jobs.purchase.payment;

import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.config.PurchaseModes;
import com.belsavik.talrovo.sdk.models.purchase.FinalisedOrder;
import com.belsavik.talrovo.sdk.models.purchase.NewCardPaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseResult;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformUUIDGenerator;
import com.belsavik.talrovo.sdk.platform.storage.PlatformEncryptedMemoryStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.GeneralSecurityException;

/**
 * Pays a finalised order by card, or split between two cards.
 */
public class CompletePurchaseUseCase {

    /**
     * Protected so that a subclass's purchase override can send the request itself.
     */
    protected final MakePurchaseJob makePurchaseJob;
    private final OrderProgressStore orderProgressStore;
    private final PlatformUUIDGenerator uuidGenerator;
    private final PrepareForPaymentJob prepareForPaymentJob;
    private final PaymentDataFactory paymentDataFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage;

    public CompletePurchaseUseCase(MakePurchaseJob makePurchaseJob, OrderProgressStore orderProgressStore,
                                   PlatformUUIDGenerator uuidGenerator, PrepareForPaymentJob prepareForPaymentJob,
                                   PaymentDataFactory paymentDataFactory,
                                   ExceptionToErrorConverter exceptionToErrorConverter,
                                   PlatformEncryptedMemoryStorage platformEncryptedMemoryStorage) {
        this.makePurchaseJob = makePurchaseJob;
        this.orderProgressStore = orderProgressStore;
        this.uuidGenerator = uuidGenerator;
        this.prepareForPaymentJob = prepareForPaymentJob;
        this.paymentDataFactory = paymentDataFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.platformEncryptedMemoryStorage = platformEncryptedMemoryStorage;
    }

    /**
     * The single payment is charged the order's whole total.
     */
    public JobResult<PurchaseResult> execute(FinalisedOrder order, PaymentData payment, PurchaseOptions options) {
        return execute(order, payment instanceof NewCardPaymentData ? PurchaseModes.NEW_CARD : PurchaseModes.SAVED_CARD,
                options, new PaymentData[]{payment}, new int[]{order.getTotalPrice()});
    }

    /**
     * For example, a total of 3000 paid as 2000 and 1000 gives two payments in that order, primary
     * first.
     */
    public JobResult<PurchaseResult> execute(FinalisedOrder order, PaymentData primary, int primaryAmount,
                                             PaymentData secondary, int secondaryAmount, PurchaseOptions options) {
        return execute(order, PurchaseModes.SPLIT, options, new PaymentData[]{primary, secondary},
                new int[]{primaryAmount, secondaryAmount});
    }

    protected JobResult<PurchaseResult> execute(FinalisedOrder order, String mode, PurchaseOptions options,
                                                PaymentData[] payments, int[] amounts) {
        // Allocated before the try so the finally block sees which ids were made. Slots stay null
        // if generating an id or keeping a payment throws.
        String[] paymentIds = new String[payments.length];
        try {
            for (int i = 0; i < payments.length; i++) {
                paymentIds[i] = uuidGenerator.generateUUID();
                // Payments and amounts are matched by index, so amounts needs at least as many
                // entries as payments.
                paymentDataFactory.keep(paymentIds[i], payments[i], amounts[i]);
            }
            JobResult<JSONObject> request = prepareForPaymentJob.execute(order, mode, payments);
            if (request.hasFailed()) {
                return new JobResult<>(null, request.getFailure());
            }
            JSONArray paymentList = new JSONArray();
            for (String paymentId : paymentIds) {
                // create reads back the data kept under each id, so the payments array follows the
                // order of the payments passed in.
                paymentList.put(paymentDataFactory.create(paymentId));
            }
            request.getSuccess().put("payments", paymentList);
            // purchase runs only when the store invokes the lambda, and it dispatches to any
            // subclass override.
            return orderProgressStore.pay(order.getFinalisedOrderId(), () -> purchase(request.getSuccess(), options));
        } catch (JSONException | GeneralSecurityException exception) {
            // A JSONException or GeneralSecurityException from the try block becomes an error
            // through ExceptionToErrorConverter.
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(exception));
        } finally {
            // Runs on every exit, including success and early failure returns, so each id that was
            // made is removed from encrypted memory storage. The null check skips slots that were
            // never filled.
            for (String paymentId : paymentIds) {
                if (paymentId != null) {
                    platformEncryptedMemoryStorage.remove(paymentId);
                }
            }
        }
    }

    /**
     * Default final step: send the prepared request through makePurchaseJob.execute. The options
     * parameter is there for overrides, such as the 3-D Secure one, which reads supported versions
     * from it.
     */
    protected JobResult<PurchaseResult> purchase(JSONObject request, PurchaseOptions options) {
        return makePurchaseJob.execute(request);
    }
}
