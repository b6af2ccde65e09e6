/*
 * Opens the Android keystore and wraps it in a KeyStoreProxy together with the brand prefix
 * function.
 */
package com.belsavik.talrovo.sdk.crypto;

import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Opens the device keystore behind a proxy that puts the brand in front of every alias.
 */
public class KeyStoreProvider {

    private final PrependBrandFunction prependBrandFunction;

    public KeyStoreProvider(PrependBrandFunction prependBrandFunction) {
        this.prependBrandFunction = prependBrandFunction;
    }

    KeyStoreProxy getKeyStoreProxy() throws CryptoException {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            // An AndroidKeyStore is loaded with a null parameter before use. Load failures and
            // lookup failures both end up as one CryptoException.
            keyStore.load(null);
            return new KeyStoreProxy(keyStore, prependBrandFunction);
        } catch (GeneralSecurityException | IOException e) {
            throw new CryptoException("Failed opening the device keystore", e);
        }
    }
}
