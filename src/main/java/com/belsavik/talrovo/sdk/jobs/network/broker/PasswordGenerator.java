/*
 * Generates a device password by encoding 32 bytes from the platform's secure random source with
 * the given Base64 encoder; each call draws new bytes, so no two calls are meant to repeat.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.helpers.Base64;
import com.belsavik.talrovo.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

/**
 * Makes the password a device registers with the broker: 32 secure random bytes in Base64.
 */
public class PasswordGenerator {

    private static final int PASSWORD_BYTES = 32;

    private final Base64.Encoder encoder;
    private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;

    public PasswordGenerator(Base64.Encoder encoder, PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
        this.encoder = encoder;
        this.secureRandomDataGenerator = secureRandomDataGenerator;
    }

    public String generate() {
        return encoder.encode(secureRandomDataGenerator.generateSecureRandomBytes(PASSWORD_BYTES));
    }
}
