package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that allow purchase and validation of Account Based Tickets.
 */
public class AccountBasedTicketingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    AccountBasedTicketingUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }
}
