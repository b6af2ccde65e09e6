/*
 * Stores byte values per key in BrandedFileStorage files named with the app_data_ prefix. getData
 * splits a file at InitVectorGenerator.INIT_VECTOR_LENGTH bytes back into IV and ciphertext, so
 * reading depends on that length matching the IV that saveData wrote. The key comes from
 * SecretKeyProvider on every call, and crypto failures become a StorageError with
 * CODE_ENCRYPTION_FAILED.
 */
package com.belsavik.talrovo.sdk.jobs.storage;

import com.belsavik.talrovo.sdk.crypto.AESBytesDecryptor;
import com.belsavik.talrovo.sdk.crypto.AESBytesEncryptor;
import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.InitVectorGenerator;
import com.belsavik.talrovo.sdk.crypto.SecretKeyProvider;
import com.belsavik.talrovo.sdk.error.storage.StorageError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The app's own data, one file per key. Each value is encrypted with the data key (AES/GCM), its IV
 * in front.
 */
public class EncryptedDataRepository {

    /**
     * Keeps these files apart from others in the same storage; changing it would leave existing
     * data unreadable under its key.
     */
    private static final String FILE_NAME_PREFIX = "app_data_";

    private final BrandedFileStorage brandedFileStorage;
    private final SecretKeyProvider secretKeyProvider;
    private final AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private final AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private final InitVectorGenerator initVectorGenerator;

    public EncryptedDataRepository(BrandedFileStorage brandedFileStorage,
                                   SecretKeyProvider secretKeyProvider,
                                   AESBytesEncryptor.Factory aesBytesEncryptorFactory,
                                   AESBytesDecryptor.Factory aesBytesDecryptorFactory,
                                   InitVectorGenerator initVectorGenerator) {
        this.brandedFileStorage = brandedFileStorage;
        this.secretKeyProvider = secretKeyProvider;
        this.aesBytesEncryptorFactory = aesBytesEncryptorFactory;
        this.aesBytesDecryptorFactory = aesBytesDecryptorFactory;
        this.initVectorGenerator = initVectorGenerator;
    }

    public JobResult<byte[]> getData(String key) {
        Result<byte[]> stored = brandedFileStorage.read(FILE_NAME_PREFIX + key);
        if (stored.hasFailed()) {
            return new JobResult<>(null, stored.getError());
        }
        byte[] value = stored.getValue();
        // A read that succeeds with a null value is reported as CODE_NOT_FOUND rather than as a
        // success.
        if (value == null) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_NOT_FOUND, "No data saved for key " + key));
        }
        try {
            byte[] initVector = Arrays.copyOf(value, InitVectorGenerator.INIT_VECTOR_LENGTH);
            byte[] encrypted = Arrays.copyOfRange(value, InitVectorGenerator.INIT_VECTOR_LENGTH, value.length);
            return new JobResult<>(aesBytesDecryptorFactory.create(secretKeyProvider.getSecretKey())
                    .decrypt(encrypted, initVector), null);
        } catch (CryptoException e) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_ENCRYPTION_FAILED, e.getMessage()));
        }
    }

    public JobResult<Void> saveData(String key, byte[] value) {
        try {
            // The IV is generated on each save and stored with the data, so getData needs nothing
            // but the file to decrypt.
            byte[] initVector = initVectorGenerator.generateInitVector();
            byte[] encrypted = aesBytesEncryptorFactory.create(secretKeyProvider.getSecretKey()).encrypt(value, initVector);
            // The layout is the IV, then the ciphertext, which is the order getData reads back.
            byte[] stored = ByteBuffer.allocate(initVector.length + encrypted.length).put(initVector).put(encrypted).array();
            // The write's error, if any, is returned as the failure; there is no success value.
            return new JobResult<>(null, brandedFileStorage.write(FILE_NAME_PREFIX + key, stored).getError());
        } catch (CryptoException e) {
            return new JobResult<>(null, new StorageError(StorageError.CODE_ENCRYPTION_FAILED, e.getMessage()));
        }
    }

    public JobResult<Void> deleteData(String key) {
        // Only the file for this key is deleted; the secret key stays with SecretKeyProvider.
        return new JobResult<>(null, brandedFileStorage.delete(FILE_NAME_PREFIX + key).getError());
    }
}
