/*
 * Registers the crypto services with a service locator: the two AES byte factories, a
 * KeyStorageAES, a MasterKeyProvider and a SecretKeyProvider. Each getter builds its object once
 * and caches it in a field, so SecretKeyProvider receives the very same factory and
 * MasterKeyProvider instances that are registered. Dependencies this module does not build are
 * read from the locator, so those services must be registered before this module populates. These
 * are the file storage, the key generator factory, the key store provider, the OS version
 * supplier, the error logger and the init vector generator; AndroidKeyStoreModule registers two of
 * them.
 */
package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.platform.info.AndroidOSVersionSupplier;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

public class AndroidCryptoModule implements com.belsavik.talrovo.sdk.service_locator.Module {

    private AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private KeyStorageAES keyStorageAES;
    private MasterKeyProvider masterKeyProvider;
    private SecretKeyProvider secretKeyProvider;

    @Override
    public void populateDependencies(ServiceLocator serviceLocator) {
        serviceLocator.addService(getAESBytesDecryptorFactory());
        serviceLocator.addService(getAESBytesEncryptorFactory());
        // This call must come before getMasterKeyProvider, because that method reads the
        // keyStorageAES field directly instead of through this getter.
        serviceLocator.addService(getKeyStorageAES(serviceLocator));
        serviceLocator.addService(getMasterKeyProvider(serviceLocator));
        // Runs after the master key provider is cached, so it reuses that instance instead of
        // building a second one.
        serviceLocator.addService(getSecretKeyProvider(serviceLocator));
    }

    private AESBytesDecryptor.Factory getAESBytesDecryptorFactory() {
        if (aesBytesDecryptorFactory == null) {
            aesBytesDecryptorFactory = new AESBytesDecryptor.Factory();
        }

        return aesBytesDecryptorFactory;
    }

    private AESBytesEncryptor.Factory getAESBytesEncryptorFactory() {
        if (aesBytesEncryptorFactory == null) {
            aesBytesEncryptorFactory = new AESBytesEncryptor.Factory();
        }

        return aesBytesEncryptorFactory;
    }

    private MasterKeyProvider getMasterKeyProvider(ServiceLocator serviceLocator) {
        if (masterKeyProvider == null) {
            // Takes the cached field rather than calling getKeyStorageAES, so this depends on the
            // earlier call in populateDependencies having filled it.
            masterKeyProvider = new MasterKeyProvider(keyStorageAES,
                    serviceLocator.get(BrandedFileStorage.class));
        }

        return masterKeyProvider;
    }

    private SecretKeyProvider getSecretKeyProvider(ServiceLocator serviceLocator) {
        if (secretKeyProvider == null) {
            // Reads BrandedFileStorage and InitVectorGenerator from the locator again; these are
            // the same types KeyStorageAES receives.
            secretKeyProvider = new SecretKeyProvider(serviceLocator.get(BrandedFileStorage.class),
                    getMasterKeyProvider(serviceLocator),
                    serviceLocator.get(AESKeyGenerator.Factory.class),
                    getAESBytesDecryptorFactory(),
                    getAESBytesEncryptorFactory(),
                    serviceLocator.get(InitVectorGenerator.class));
        }

        return secretKeyProvider;
    }

    private KeyStorageAES getKeyStorageAES(ServiceLocator serviceLocator) {
        if (keyStorageAES == null) {
            keyStorageAES = new KeyStorageAES(serviceLocator.get(AESKeyGenerator.Factory.class),
                    serviceLocator.get(BrandedFileStorage.class),
                    serviceLocator.get(KeyStoreProvider.class),
                    serviceLocator.get(AndroidOSVersionSupplier.class),
                    serviceLocator.get(ErrorLogger.class),
                    serviceLocator.get(InitVectorGenerator.class));
        }

        return keyStorageAES;
    }


}
