/*
 * Supplies the data key. getSecretKey either reads the stored file once and unwraps it with the
 * master key, or, on first use, generates a key, wraps it and saves it. Both getSecretKey and
 * clear are synchronized, so the cached field and the file are handled under one lock.
 */
package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * The data key, which encrypts the SDK's stored data. Its file holds the IV followed by the key
 * wrapped with the master key (AES/GCM). The key is made on first use and kept in memory after.
 */
public class SecretKeyProvider {

    public static final String SECRET_KEY_FILE_NAME = "secret_key";

    private final BrandedFileStorage brandedFileStorage;
    private final MasterKeyProvider masterKeyProvider;
    private final AESKeyGenerator.Factory aesKeyGeneratorFactory;
    private final AESBytesDecryptor.Factory aesBytesDecryptorFactory;
    private final AESBytesEncryptor.Factory aesBytesEncryptorFactory;
    private final InitVectorGenerator initVectorGenerator;

    /**
     * Null until the first successful getSecretKey, and null again after clear.
     */
    private SecretKey secretKey;

    public SecretKeyProvider(BrandedFileStorage brandedFileStorage,
                             MasterKeyProvider masterKeyProvider,
                             AESKeyGenerator.Factory aesKeyGeneratorFactory,
                             AESBytesDecryptor.Factory aesBytesDecryptorFactory,
                             AESBytesEncryptor.Factory aesBytesEncryptorFactory,
                             InitVectorGenerator initVectorGenerator) {
        this.brandedFileStorage = brandedFileStorage;
        this.masterKeyProvider = masterKeyProvider;
        this.aesKeyGeneratorFactory = aesKeyGeneratorFactory;
        this.aesBytesDecryptorFactory = aesBytesDecryptorFactory;
        this.aesBytesEncryptorFactory = aesBytesEncryptorFactory;
        this.initVectorGenerator = initVectorGenerator;
    }

    public synchronized SecretKey getSecretKey() throws CryptoException {
        if (secretKey == null) {
            Result<byte[]> storedKey = brandedFileStorage.read(SECRET_KEY_FILE_NAME);
            if (storedKey.hasFailed()) {
                throw new CryptoException("Failed reading the data key");
            }
            // A null value from a successful read means no key has been saved yet. If unwrap or
            // createSecretKey throws, secretKey stays null and the next call tries again.
            secretKey = storedKey.getValue() == null ? createSecretKey() : unwrap(storedKey.getValue());
        }
        return secretKey;
    }

    /**
     * Forgets the data key held in memory, for when its stored copy has been deleted.
     */
    public synchronized void clear() {
        secretKey = null;
    }

    private SecretKey unwrap(byte[] storedKey) throws CryptoException {
        // Splits the stored bytes at the 12-byte IV length. Example: in a 60-byte file, bytes 0 to
        // 11 are the IV and bytes 12 to 59 are the wrapped key, which is 32 key bytes plus the
        // 16-byte tag.
        byte[] initVector = Arrays.copyOf(storedKey, InitVectorGenerator.INIT_VECTOR_LENGTH);
        byte[] wrappedKey = Arrays.copyOfRange(storedKey, InitVectorGenerator.INIT_VECTOR_LENGTH, storedKey.length);
        // If decryption fails, the CryptoException propagates out of getSecretKey and no
        // replacement key is created.
        byte[] key = aesBytesDecryptorFactory.create(masterKeyProvider.getMasterKey()).decrypt(wrappedKey, initVector);
        return new SecretKeySpec(key, "AES");
    }

    private SecretKey createSecretKey() throws CryptoException {
        SecretKey key = aesKeyGeneratorFactory.create().generateKey();
        byte[] initVector = initVectorGenerator.generateInitVector();
        byte[] wrappedKey = aesBytesEncryptorFactory.create(masterKeyProvider.getMasterKey())
                .encrypt(key.getEncoded(), initVector);
        // Writes the IV first and the wrapped key after it, the layout unwrap expects. The buffer
        // is sized exactly, so array() returns just these bytes.
        byte[] storedKey = ByteBuffer.allocate(initVector.length + wrappedKey.length).put(initVector).put(wrappedKey).array();
        if (brandedFileStorage.write(SECRET_KEY_FILE_NAME, storedKey).hasFailed()) {
            throw new CryptoException("Failed saving the data key");
        }
        return key;
    }
}
