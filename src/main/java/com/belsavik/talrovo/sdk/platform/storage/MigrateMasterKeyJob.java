package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.MasterKeyProvider;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import java.io.File;
import java.io.IOException;

/**
 * Layout 2: the master key file, which holds the master key where the keystore cannot (below
 * Android M), used to be named without the brand. This renames it to its branded name.
 */
public class MigrateMasterKeyJob extends StorageMigrationJob {

    private final String pathToTalrovoDirectory;
    private final PrependBrandFunction prependBrandFunction;
    private final StringObfuscator stringObfuscator;

    public MigrateMasterKeyJob(String pathToTalrovoDirectory,
                               PrependBrandFunction prependBrandFunction,
                               StorageVersionIO storageVersionIO,
                               StringObfuscator stringObfuscator) {
        // Gives the base job the layout number 2 together with storageVersionIO.
        super(storageVersionIO, 2);
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
        this.prependBrandFunction = prependBrandFunction;
        this.stringObfuscator = stringObfuscator;
    }

    @Override
    void migrate() throws IOException, CryptoException {
        String alias = MasterKeyProvider.MASTER_KEY_ALIAS;
        File unbrandedFile = new File(pathToTalrovoDirectory, stringObfuscator.obfuscate(alias));
        File brandedFile = new File(pathToTalrovoDirectory,
                stringObfuscator.obfuscate(prependBrandFunction.apply(alias)));
        // A missing unbranded file is not an error, because there is nothing to move. A repeat run
        // after success therefore does nothing. A failed rename throws, and the job fails.
        if (unbrandedFile.exists() && !unbrandedFile.renameTo(brandedFile)) {
            throw new IOException("Failed renaming the master key file");
        }
    }
}
