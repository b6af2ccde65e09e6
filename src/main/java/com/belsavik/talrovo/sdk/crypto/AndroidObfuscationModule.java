package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.helpers.Hex;
import com.belsavik.talrovo.sdk.platform.info.AndroidDeviceIdSupplier;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidObfuscationModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    private DataDigesterSHA256.Factory dataDigesterSHA256Factory;
    private StringObfuscator stringObfuscator;

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        serviceLocator.addService(getDataDigesterSHA256Factory());
        serviceLocator.addService(getStringObfuscator(serviceLocator));
    }

    private DataDigesterSHA256.Factory getDataDigesterSHA256Factory() {
        if (dataDigesterSHA256Factory == null) {
            dataDigesterSHA256Factory = new DataDigesterSHA256.Factory();
        }

        return dataDigesterSHA256Factory;
    }

    /**
     * Built only once; later calls return the cached instance without reading the locator again.
     */
    private StringObfuscator getStringObfuscator(ServiceLocator serviceLocator) {
        if (stringObfuscator == null) {
            stringObfuscator = new StringObfuscator(serviceLocator.get(AndroidDeviceIdSupplier.class),
                    getDataDigesterSHA256Factory(),
                    serviceLocator.get(Hex.Encoder.class));
        }

        return stringObfuscator;
    }
}
