package com.belsavik.talrovo.sdk.platform;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * The platform-independent part of the SDK: it owns the service locator.
 */
public abstract class PlatformTalroVoSdk {

    protected final ServiceLocator serviceLocator;

    protected PlatformTalroVoSdk(ServiceLocator serviceLocator) {
        this.serviceLocator = serviceLocator;
    }

    /**
     * The platform's context the SDK runs in.
     */
    protected abstract Object getTargetContext();
}
