package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that deal with purchases or pre-purchase configuration.
 */
public class PurchaseUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    PurchaseUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<String> getPayzoneBarcode() {
        return new UseCaseResult<>(serviceLocator.get(
                com.belsavik.talrovo.sdk.jobs.purchase.get.GeneratePayzonePayloadUseCase.class).execute());
    }
}
