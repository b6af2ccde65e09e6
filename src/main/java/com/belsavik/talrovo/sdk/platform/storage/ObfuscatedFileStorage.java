package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.crypto.CryptoException;
import com.belsavik.talrovo.sdk.crypto.StringObfuscator;
import com.belsavik.talrovo.sdk.error.storage.StorageError;

import java.io.File;

/**
 * Keeps files in the Talrovo folder under obfuscated names, so a name says nothing about the
 * contents and differs from device to device.
 */
public class ObfuscatedFileStorage {

    private final SimpleFileStorage simpleFileStorage;
    private final StringObfuscator stringObfuscator;
    private final String pathToTalrovoDirectory;

    public ObfuscatedFileStorage(SimpleFileStorage simpleFileStorage,
                                 StringObfuscator stringObfuscator,
                                 String pathToTalrovoDirectory) {
        this.simpleFileStorage = simpleFileStorage;
        this.stringObfuscator = stringObfuscator;
        this.pathToTalrovoDirectory = pathToTalrovoDirectory;
    }

    Result<byte[]> read(String fileName) {
        try {
            return simpleFileStorage.read(getFile(fileName));
        } catch (CryptoException e) {
            return new Result<>(null, getObfuscationError(e));
        }
    }

    Result<Boolean> write(String fileName, byte[] data) {
        try {
            return simpleFileStorage.write(getFile(fileName), data);
        } catch (CryptoException e) {
            return new Result<>(false, getObfuscationError(e));
        }
    }

    Result<Boolean> delete(String fileName) {
        try {
            return simpleFileStorage.delete(getFile(fileName));
        } catch (CryptoException e) {
            return new Result<>(false, getObfuscationError(e));
        }
    }

    private File getFile(String fileName) throws CryptoException {
        return new File(pathToTalrovoDirectory, stringObfuscator.obfuscate(fileName));
    }

    /**
     * Only the exception's message is kept, as the error's detail.
     */
    private StorageError getObfuscationError(CryptoException e) {
        return new StorageError(StorageError.CODE_ENCRYPTION_FAILED, e.getMessage());
    }
}
