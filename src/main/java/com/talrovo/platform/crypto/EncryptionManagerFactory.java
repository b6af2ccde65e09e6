package com.talrovo.platform.crypto;

import com.talrovo.platform.system.IEntropyGatherer;

import java.io.IOException;

/**
 * Holds one lazily built EncryptionManager, shared by every caller such as EncryptionHelper. The
 * key loader is asked for the key on the first getInstance call.
 */
public class EncryptionManagerFactory {
    private final IEncryptionKeyLoader keyLoader;
    private final IEntropyGatherer entropyGatherer;
    private EncryptionManager instance;

    public EncryptionManagerFactory(IEncryptionKeyLoader keyLoader, IEntropyGatherer entropyGatherer) {
        this.keyLoader = keyLoader;
        this.entropyGatherer = entropyGatherer;
    }

    /** Loads the key on first use and then returns the same manager. */
    public synchronized EncryptionManager getInstance() throws IOException {
        // Because the method is synchronized, concurrent first calls load the key once. If loadKey
        // throws, instance stays null and the next call tries again.
        if (instance == null) {
            instance = new EncryptionManager(keyLoader.loadKey(), entropyGatherer);
        }
        return instance;
    }
}
