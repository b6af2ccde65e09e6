package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that deal with account creation/changes and account discovery.
 */
public class AccountUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    AccountUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }
}
