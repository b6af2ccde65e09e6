/*
 * Supplies cryptographically strong random bytes from one SecureRandom that is created at
 * construction and reused for every request.
 */
package com.belsavik.talrovo.sdk.platform.crypto;

import java.security.SecureRandom;

public class SecureRandomDataGenerator implements PlatformSecureRandomDataGenerator {

    private final SecureRandom secureRandom;

    public SecureRandomDataGenerator() {
        this.secureRandom = new SecureRandom();
    }

    /**
     * Generate Secure Random Bytes.
     */
    @Override
    public byte[] generateSecureRandomBytes(int byteCount) {
        // A negative byteCount makes the array creation throw, and zero returns an empty array.
        byte[] bytes = new byte[byteCount];
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
