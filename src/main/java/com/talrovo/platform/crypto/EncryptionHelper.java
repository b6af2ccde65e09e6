/*
 * Each call asks the factory for its shared EncryptionManager, so the key is loaded on first use.
 * Encrypt and decrypt mirror each other: text is UTF-8 encoded before encryption and decoded
 * after, and the bytes travel as Base64.
 */
package com.talrovo.platform.crypto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Encrypts payment-gateway requests and decrypts their replies as Base64 text. */
public class EncryptionHelper {
    private final EncryptionManagerFactory encryptionManagerFactory;

    public EncryptionHelper(EncryptionManagerFactory encryptionManagerFactory) {
        this.encryptionManagerFactory = encryptionManagerFactory;
    }

    public String encrypt(String plain) throws IOException {
        // The cipher bytes already start with the 16-byte IV that EncryptionManager adds, so the
        // Base64 text carries it too.
        byte[] cipher = encryptionManagerFactory.getInstance().encrypt(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(cipher);
    }

    public String decrypt(String encoded) throws Exception {
        // Text that is not valid Base64 makes the decoder throw IllegalArgumentException before
        // any decryption.
        byte[] plain = encryptionManagerFactory.getInstance().decrypt(Base64.getDecoder().decode(encoded));
        return new String(plain, StandardCharsets.UTF_8);
    }
}
