package com.belsavik.talrovo.sdk.crypto;

import java.security.SecureRandom;

/**
 * Makes a fresh random IV for each AES/GCM encryption. An IV must never be used twice with one key.
 */
public class InitVectorGenerator {

    public static final int INIT_VECTOR_LENGTH = 12;

    private final SecureRandom secureRandom = new SecureRandom();

    public InitVectorGenerator() {
    }

    public byte[] generateInitVector() {
        byte[] initVector = new byte[INIT_VECTOR_LENGTH];
        secureRandom.nextBytes(initVector);
        return initVector;
    }
}
