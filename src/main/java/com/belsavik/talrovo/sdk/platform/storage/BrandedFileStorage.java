package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.jobs.config.PrependBrandFunction;

/**
 * The SDK's small persistent files, kept apart per brand. Reading a file that does not exist gives
 * a null value and no error.
 */
public class BrandedFileStorage {

    private final ObfuscatedFileStorage obfuscatedFileStorage;
    private final PrependBrandFunction prependBrandFunction;

    public BrandedFileStorage(ObfuscatedFileStorage obfuscatedFileStorage,
                              PrependBrandFunction prependBrandFunction) {
        this.obfuscatedFileStorage = obfuscatedFileStorage;
        this.prependBrandFunction = prependBrandFunction;
    }

    public Result<byte[]> read(String fileName) {
        return obfuscatedFileStorage.read(prependBrandFunction.apply(fileName));
    }

    public Result<Boolean> write(String fileName, byte[] data) {
        return obfuscatedFileStorage.write(prependBrandFunction.apply(fileName), data);
    }

    public Result<Boolean> delete(String fileName) {
        return obfuscatedFileStorage.delete(prependBrandFunction.apply(fileName));
    }
}
