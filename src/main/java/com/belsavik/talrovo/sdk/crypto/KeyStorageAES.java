/*
 * Returns the AES key for an alias, creating and saving one if none exists yet. getKey picks the
 * store by OS version. Below M it calls getKeyFromFile, which reads raw key bytes from the branded
 * file storage. Otherwise it asks the keystore proxy, and generates and stores a key when the
 * lookup returns null. Both paths throw CryptoException on failure.
 */
package com.belsavik.talrovo.sdk.crypto;

import android.os.Build;

import com.belsavik.talrovo.sdk.error.InternalError;
import com.belsavik.talrovo.sdk.jobs.error_logging.ErrorLogger;
import com.belsavik.talrovo.sdk.platform.info.AndroidOSVersionSupplier;
import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;
import com.belsavik.talrovo.sdk.platform.storage.Result;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps AES keys by alias, each made on first use. From Android M on they live in the device
 * keystore, which never hands out their bytes; below M that keystore takes no AES keys, so they are
 * kept in the branded file storage instead.
 */
public class KeyStorageAES {

    private final AESKeyGenerator.Factory aesKeyGeneratorFactory;
    private final BrandedFileStorage brandedFileStorage;
    private final KeyStoreProvider keyStoreProvider;
    private final AndroidOSVersionSupplier androidOSVersionSupplier;
    private final ErrorLogger errorLogger;

    public KeyStorageAES(AESKeyGenerator.Factory aesKeyGeneratorFactory,
                         BrandedFileStorage brandedFileStorage,
                         KeyStoreProvider keyStoreProvider,
                         AndroidOSVersionSupplier androidOSVersionSupplier,
                         ErrorLogger errorLogger,
                         InitVectorGenerator initVectorGenerator) {
        this.aesKeyGeneratorFactory = aesKeyGeneratorFactory;
        this.brandedFileStorage = brandedFileStorage;
        this.keyStoreProvider = keyStoreProvider;
        this.androidOSVersionSupplier = androidOSVersionSupplier;
        this.errorLogger = errorLogger;
    }

    /**
     * synchronized covers both branches, so the check-then-create steps of two callers cannot
     * interleave and leave two different keys under one alias.
     */
    synchronized Key getKey(String alias) throws CryptoException {
        if (androidOSVersionSupplier.get() < Build.VERSION_CODES.M) {
            return getKeyFromFile(alias);
        }
        try {
            KeyStoreProxy keyStoreProxy = keyStoreProvider.getKeyStoreProxy();
            Key key = keyStoreProxy.getKey(alias);
            if (key == null) {
                // After storing, the key is looked up again, so the caller gets the keystore's
                // handle rather than the generated object.
                keyStoreProxy.setEntry(alias, aesKeyGeneratorFactory.create().generateKey());
                key = keyStoreProxy.getKey(alias);
            }
            return key;
        } catch (GeneralSecurityException e) {
            errorLogger.logSDKError(new InternalError(KeyStorageAES.class, e.getMessage()));
            throw new CryptoException("Failed getting key " + alias + " from the keystore", e);
        }
    }

    private Key getKeyFromFile(String alias) throws CryptoException {
        Result<byte[]> storedKey = brandedFileStorage.read(alias);
        // A failed read is kept apart from a missing key: only a successful read with a null value
        // leads to making a new key.
        if (storedKey.hasFailed()) {
            throw new CryptoException("Failed reading key " + alias);
        }
        if (storedKey.getValue() != null) {
            return new SecretKeySpec(storedKey.getValue(), "AES");
        }
        SecretKey key = aesKeyGeneratorFactory.create().generateKey();
        if (brandedFileStorage.write(alias, key.getEncoded()).hasFailed()) {
            throw new CryptoException("Failed saving key " + alias);
        }
        return key;
    }
}
