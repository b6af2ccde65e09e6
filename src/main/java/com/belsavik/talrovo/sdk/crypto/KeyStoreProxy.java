/*
 * Wraps a KeyStore so that every alias passes through the PrependBrandFunction before a lookup,
 * store or delete. Callers use plain aliases, while the entries are kept under the branded form.
 * Secret keys are stored with the one fixed GCM protection policy built by
 * getSecretKeyProtectionParameter.
 */
package com.belsavik.talrovo.sdk.crypto;

import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;

import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.SecretKey;

public class KeyStoreProxy {

    private final KeyStore keyStore;
    private final PrependBrandFunction prependBrandFunction;

    KeyStoreProxy(KeyStore keyStore,
                  PrependBrandFunction prependBrandFunction) {
        this.keyStore = keyStore;
        this.prependBrandFunction = prependBrandFunction;
    }

    /**
     * Returns the underlying store itself, so calls made on it skip alias branding.
     */
    KeyStore getKeyStore() {
        return keyStore;
    }

    public Key getKey(String alias)
            throws UnrecoverableKeyException, NoSuchAlgorithmException, KeyStoreException {
        alias = getBrandedAlias(alias);

        // Passes a null password, so no per-entry password is used.
        return keyStore.getKey(alias, null);
    }

    public KeyStore.Entry getEntry(String alias) throws Exception {
        alias = getBrandedAlias(alias);

        return keyStore.getEntry(alias, null);
    }

    /**
     * KeyStore.setEntry replaces any existing entry under the same branded alias.
     */
    public void setEntry(String alias, SecretKey secretKey) throws KeyStoreException {
        alias = getBrandedAlias(alias);
        KeyStore.Entry keyStoreEntry = new KeyStore.SecretKeyEntry(secretKey);
        KeyStore.ProtectionParameter protectionParameter = getSecretKeyProtectionParameter();

        keyStore.setEntry(alias, keyStoreEntry, protectionParameter);
    }

    public void deleteEntry(String alias) throws KeyStoreException {
        alias = getBrandedAlias(alias);
        keyStore.deleteEntry(alias);
    }

    /**
     * Allows encrypt and decrypt in GCM mode with no padding. Randomized encryption is turned off
     * so that callers may supply their own IV, and the key can be used without user
     * authentication.
     */
    private KeyStore.ProtectionParameter getSecretKeyProtectionParameter() {
        return new KeyProtection.Builder(KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .setUserAuthenticationRequired(false)
                .build();
    }

    private String getBrandedAlias(String alias) {
        return prependBrandFunction.apply(alias);
    }
}
