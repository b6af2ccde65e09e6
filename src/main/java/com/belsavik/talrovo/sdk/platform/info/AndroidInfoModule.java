/*
 * Registers two device-information suppliers with a service locator. The device ID supplier is
 * built from the stored application context, and the OS version supplier needs no context.
 */
package com.belsavik.talrovo.sdk.platform.info;

import android.content.Context;

import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidInfoModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    private final Context applicationContext;

    public AndroidInfoModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        // Each call to populateDependencies creates and registers fresh supplier instances.
        serviceLocator.addService(
                new AndroidDeviceIdSupplier(applicationContext)
        );
        serviceLocator.addService(
                new AndroidOSVersionSupplier()
        );
    }
}
