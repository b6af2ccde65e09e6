package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The version of the brand's storage layout, kept as text in its own file in the Talrovo folder.
 * 0 means no version has been recorded yet.
 */
public class StorageVersionIO {

    private static final String VERSION_FILE_NAME = "storage_version";

    private final String pathToTalrovoDirectory;
    private final FullyAtomicFile.Factory fullyAtomicFileFactory;
    private final PrependBrandFunction prependBrandFunction;
    private final StringObfuscator stringObfuscator;

    public StorageVersionIO(String pathToTalrovoDirectory,
                            FullyAtomicFile.Factory fullyAtomicFileFactory,
                            PrependBrandFunction prependBrandFunction,
                            StringObfuscator stringObfuscator) {
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
        this.fullyAtomicFileFactory = fullyAtomicFileFactory;
        this.prependBrandFunction = prependBrandFunction;
        this.stringObfuscator = stringObfuscator;
    }

    int readVersion() throws IOException, CryptoException {
        byte[] version = getVersionFile().read();
        // A null read counts as 0, so steps 1 and 3 both run. Text that is not a number makes
        // parseInt throw NumberFormatException.
        return version == null ? 0 : Integer.parseInt(new String(version, StandardCharsets.UTF_8));
    }

    void writeVersion(int version) throws IOException, CryptoException {
        getVersionFile().write(String.valueOf(version).getBytes(StandardCharsets.UTF_8));
    }

    private FullyAtomicFile getVersionFile() throws CryptoException {
        String fileName = stringObfuscator.obfuscate(prependBrandFunction.apply(VERSION_FILE_NAME));
        return fullyAtomicFileFactory.create(new File(pathToTalrovoDirectory, fileName));
    }
}
