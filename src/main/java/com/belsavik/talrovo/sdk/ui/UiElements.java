package com.belsavik.talrovo.sdk.ui;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Access point for the SDK's views; they find their services through this locator.
 */
public class UiElements {

    private final ServiceLocator serviceLocator;

    public UiElements(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }
}
