/*
 * Encrypts bytes with AES in GCM mode under a key fixed at creation. The constructor is private,
 * so instances come only from the nested Factory.
 */
package com.belsavik.talrovo.sdk.crypto;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts with AES/GCM/NoPadding. The caller supplies the IV and keeps it beside the output.
 */
public class AESBytesEncryptor {

    private final Key key;

    private AESBytesEncryptor(Key key) {
        this.key = key;
    }

    public byte[] encrypt(byte[] data, byte[] initVector) throws CryptoException {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The tag length comes from AESBytesDecryptor so that both sides agree. GCM appends
            // the 16-byte tag to the output, so 32 bytes in give 48 bytes out.
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(AESBytesDecryptor.TAG_LENGTH_BITS, initVector));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new CryptoException("Failed encrypting with AES", e);
        }
    }

    public static class Factory {
        public AESBytesEncryptor create(Key key) {
            return new AESBytesEncryptor(key);
        }
    }
}
