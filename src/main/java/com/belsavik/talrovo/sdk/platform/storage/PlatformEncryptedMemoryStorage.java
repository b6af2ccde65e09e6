/*
 * Holds named strings in a concurrent map. Each is stored as a random 12-byte IV followed by the
 * AES-GCM ciphertext and tag, under a 256-bit key made once per instance. put draws a new IV on
 * every call, and get splits that IV back off to decrypt. Both build a new Cipher through cipher,
 * so no cipher state is shared between threads. A new instance has a new key and cannot read
 * another instance's data.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Keeps sensitive values, such as card data, in memory only, encrypted (AES-GCM) with a key that
 * never leaves memory.
 */
public class PlatformEncryptedMemoryStorage {

    /**
     * get reads exactly this many leading bytes as the IV, so put and get must agree on it.
     */
    private static final int IV_SIZE = 12;

    private final SecureRandom secureRandom = new SecureRandom();
    private final SecretKeySpec key;
    private final Map<String, byte[]> values = new ConcurrentHashMap<>();

    public PlatformEncryptedMemoryStorage() {
        byte[] keyBytes = new byte[32];
        secureRandom.nextBytes(keyBytes);
        key = new SecretKeySpec(keyBytes, "AES");
    }

    public void put(String name, String value) throws GeneralSecurityException {
        byte[] iv = new byte[IV_SIZE];
        secureRandom.nextBytes(iv);
        // UTF-8 here and in get, so the original string comes back unchanged.
        byte[] cipherText = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(value.getBytes(StandardCharsets.UTF_8));
        values.put(name, ByteBuffer.allocate(IV_SIZE + cipherText.length).put(iv).put(cipherText).array());
    }

    @Nullable
    public String get(String name) throws GeneralSecurityException {
        byte[] stored = values.get(name);
        // An entry that fails the GCM tag check makes doFinal throw AEADBadTagException, which is
        // a GeneralSecurityException.
        return stored == null ? null : new String(cipher(Cipher.DECRYPT_MODE, stored)
                .doFinal(stored, IV_SIZE, stored.length - IV_SIZE), StandardCharsets.UTF_8);
    }

    public void remove(String name) {
        values.remove(name);
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // With offset 0 and length IV_SIZE, get can pass the whole stored array, and only its
        // first 12 bytes are read as the IV.
        cipher.init(mode, key, new GCMParameterSpec(128, iv, 0, IV_SIZE));
        return cipher;
    }
}
