package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.jobs.storage.EncryptedDataRepository;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

/**
 * Use cases that keep the app's own data, encrypted, in the SDK's storage.
 */
public class StorageUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    StorageUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * Gets the value saved under the key; a key never saved gives a storage error (not found).
     */
    public void getData(String key, UseCaseCallback<byte[]> useCaseCallback) {
        EncryptedDataRepository repository = getEncryptedDataRepository();
        useCaseExecutor.execute(() -> repository.getData(key), useCaseCallback);
    }

    /**
     * Saves the value under the key, replacing any value saved before.
     */
    public void saveData(String key, byte[] value, UseCaseCallback<Void> useCaseCallback) {
        EncryptedDataRepository repository = getEncryptedDataRepository();
        useCaseExecutor.execute(() -> repository.saveData(key, value), useCaseCallback);
    }

    /**
     * Blocking call, need to call in separate thread
     */
    public UseCaseResult<Void> saveData(String key, byte[] value) {
        return new UseCaseResult<>(getEncryptedDataRepository().saveData(key, value));
    }

    public void deleteData(String key, UseCaseCallback<Void> useCaseCallback) {
        EncryptedDataRepository repository = getEncryptedDataRepository();
        useCaseExecutor.execute(() -> repository.deleteData(key), useCaseCallback);
    }

    private EncryptedDataRepository getEncryptedDataRepository() {
        return new EncryptedDataRepository(serviceLocator.get(BrandedFileStorage.class),
                serviceLocator.get(SecretKeyProvider.class),
                serviceLocator.get(AESBytesEncryptor.Factory.class),
                serviceLocator.get(AESBytesDecryptor.Factory.class),
                serviceLocator.get(InitVectorGenerator.class));
    }
}
