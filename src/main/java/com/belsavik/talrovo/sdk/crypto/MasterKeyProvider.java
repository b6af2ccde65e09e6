package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.platform.storage.BrandedFileStorage;

import java.security.Key;

/**
 * The master key, which wraps the data key. It stays in the key storage, made there on first use.
 */
public class MasterKeyProvider {

    public static final String MASTER_KEY_ALIAS = "master_key";

    private final KeyStorageAES keyStorageAES;

    public MasterKeyProvider(KeyStorageAES keyStorageAES, BrandedFileStorage brandedFileStorage) {
        this.keyStorageAES = keyStorageAES;
    }

    Key getMasterKey() throws CryptoException {
        return keyStorageAES.getKey(MASTER_KEY_ALIAS);
    }
}
