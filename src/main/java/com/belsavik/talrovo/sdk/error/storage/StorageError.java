package com.belsavik.talrovo.sdk.error.storage;

import com.belsavik.talrovo.sdk.error.Error;

/**
 * Data that could not be found, read, written or decrypted on the device.
 */
public class StorageError extends Error {

    public static final String DOMAIN = "storage";
    public static final int CODE_NOT_FOUND = 1;
    public static final int CODE_FILE_ACCESS_FAILED = 2;
    public static final int CODE_ENCRYPTION_FAILED = 3;

    public StorageError(int code, String description) {
        super(DOMAIN, code, description, null);
    }
}
