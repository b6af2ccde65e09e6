/*
 * Creates a KeyStoreProvider bound to the locator's PrependBrandFunction and a new
 * AESKeyGenerator.Factory, then registers both. AndroidCryptoModule reads both of these from the
 * locator, so this module must populate first.
 */
package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidKeyStoreModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        KeyStoreProvider keyStoreProvider =
                new KeyStoreProvider(serviceLocator.get(PrependBrandFunction.class));
        AESKeyGenerator.Factory aesKeyGeneratorFactory = new AESKeyGenerator.Factory();

        serviceLocator.addService(keyStoreProvider);
        serviceLocator.addService(aesKeyGeneratorFactory);
    }
}
