package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that deal with data content that is set up by the developer.
 */
public class BrandDataUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    BrandDataUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }
}
