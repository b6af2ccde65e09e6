package com.belsavik.talrovo.sdk.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts AES/GCM/NoPadding output with the IV it was encrypted with. Data that was altered, or
 * encrypted with another key, fails the authentication tag check.
 */
public class AESBytesDecryptor {

    static final int TAG_LENGTH_BITS = 128;

    private final Key key;

    private AESBytesDecryptor(Key key) {
        this.key = key;
    }

    public byte[] decrypt(byte[] encryptedData, byte[] initVector) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, initVector));
            return cipher.doFinal(encryptedData);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Failed decrypting with AES", e);
        }
    }

    public static class Factory {
        public AESBytesDecryptor create(Key key) {
            return new AESBytesDecryptor(key);
        }
    }
}
