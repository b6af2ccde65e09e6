/*
 * Wraps a JCA KeyGenerator for AES set to 256 bits. The nested Factory makes a new generator on
 * each create call.
 */
package com.belsavik.talrovo.sdk.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Makes new random 256-bit AES keys.
 */
public class AESKeyGenerator {

    private static final int KEY_SIZE_BITS = 256;

    private final KeyGenerator keyGenerator;

    /**
     * A platform without an AES key generator shows up as a CryptoException, the crypto package's
     * own checked exception.
     */
    private AESKeyGenerator() throws CryptoException {
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Failed creating AES key generator", e);
        }
        keyGenerator.init(KEY_SIZE_BITS);
    }

    public SecretKey generateKey() {
        return keyGenerator.generateKey();
    }

    public static class Factory {
        public AESKeyGenerator create() throws CryptoException {
            return new AESKeyGenerator();
        }
    }
}
