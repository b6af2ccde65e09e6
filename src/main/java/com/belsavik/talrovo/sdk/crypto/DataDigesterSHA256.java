/*
 * Computes SHA-256 hashes of byte arrays; only the nested Factory can create instances, because
 * the constructor is private.
 */
package com.belsavik.talrovo.sdk.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DataDigesterSHA256 {
    private final MessageDigest messageDigest;

    /**
     * A missing SHA-256 algorithm surfaces as CryptoException from Factory.create instead of
     * NoSuchAlgorithmException.
     */
    private DataDigesterSHA256() throws CryptoException {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Failed creating SHA-256 instance", e);
        }
    }

    byte[] hash(byte[] dataBytes) {
        // MessageDigest is not thread-safe, so calls on one instance run one at a time; digest
        // also resets the state, so each call hashes only its own input.
        synchronized (messageDigest) {
            return messageDigest.digest(dataBytes);
        }
    }

    static class Factory {
        DataDigesterSHA256 create() throws CryptoException {
            return new DataDigesterSHA256();
        }
    }
}
