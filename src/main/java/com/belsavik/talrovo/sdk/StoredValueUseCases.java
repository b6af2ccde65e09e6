/*
 * Wraps the stored-value operations: top-up info, completing a top-up, stored-value info and an
 * InComm barcode for a top-up request. The asynchronous methods go through UseCaseExecutor with a
 * main-thread callback. getInCommBarcode blocks and returns a UseCaseResult.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.jobs.storedvalue.GetTopUpInfoUseCase;
import com.belsavik.talrovo.sdk.jobs.storedvalue.StoredValueJobs;
import com.belsavik.talrovo.sdk.models.purchase.PaymentData;
import com.belsavik.talrovo.sdk.models.purchase.PurchaseOptions;
import com.belsavik.talrovo.sdk.models.storedvalue.InCommBarcode;
import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;
import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResult;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that manipulate account stored value.
 */
public class StoredValueUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    StoredValueUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    public void getTopUpInfo(UseCaseCallback<TopUpInfo> useCaseCallback) {
        // The resolved use case is itself the task, so it is looked up on the caller's thread
        // before anything runs in the background.
        useCaseExecutor.execute(serviceLocator.get(GetTopUpInfoUseCase.class), useCaseCallback);
    }

    /**
     * @param options unused: top-ups are not 3-D Secure payments.
     */
    public void completeTopUp(PaymentData paymentData, long amount, String requestId, PurchaseOptions options,
                              UseCaseCallback<TopUpResult> useCaseCallback) {
        StoredValueJobs jobs = serviceLocator.get(StoredValueJobs.class);
        // Only paymentData, amount and requestId reach the job.
        useCaseExecutor.execute(() -> jobs.completeTopUp(paymentData, amount, requestId), useCaseCallback);
    }

    public void getStoredValueInfo(UseCaseCallback<StoredValueInfo> useCaseCallback) {
        // The method reference evaluates serviceLocator.get immediately, so StoredValueJobs is
        // resolved on the caller's thread. Only getStoredValueInfo runs in the background.
        useCaseExecutor.execute(serviceLocator.get(StoredValueJobs.class)::getStoredValueInfo, useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<InCommBarcode> getInCommBarcode(String topUpRequestId) {
        // Runs the job on the caller's thread and wraps its JobResult unchanged.
        return new UseCaseResult<>(serviceLocator.get(StoredValueJobs.class).getInCommBarcode(topUpRequestId));
    }
}
