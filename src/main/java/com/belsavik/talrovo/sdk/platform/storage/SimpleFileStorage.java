/*
 * Opens a FullyAtomicFile for each call. Each method first blocks in awaitMigration, then reads,
 * writes or deletes, and reports the outcome as a Result. IOExceptions and failed deletes become a
 * StorageError with CODE_FILE_ACCESS_FAILED, so nothing is thrown to the caller.
 */
package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.error.storage.StorageError;

import java.io.File;
import java.io.IOException;

/**
 * Reads, writes and deletes whole files, each call waiting until the storage migrations are done.
 */
public class SimpleFileStorage {

    private final FullyAtomicFile.Factory fullyAtomicFileFactory;
    private final FileStorageMigrationExecutor fileStorageMigrationExecutor;

    public SimpleFileStorage(FullyAtomicFile.Factory fullyAtomicFileFactory,
                             FileStorageMigrationExecutor fileStorageMigrationExecutor) {
        this.fullyAtomicFileFactory = fullyAtomicFileFactory;
        this.fileStorageMigrationExecutor = fileStorageMigrationExecutor;
    }

    Result<byte[]> read(File file) {
        fileStorageMigrationExecutor.awaitMigration();
        try {
            // Whatever read returns, null included, becomes the value, with no error.
            return new Result<>(fullyAtomicFileFactory.create(file).read(), null);
        } catch (IOException e) {
            return new Result<>(null, new StorageError(StorageError.CODE_FILE_ACCESS_FAILED, e.getMessage()));
        }
    }

    Result<Boolean> write(File file, byte[] data) {
        fileStorageMigrationExecutor.awaitMigration();
        try {
            fullyAtomicFileFactory.create(file).write(data);
            return new Result<>(true, null);
        } catch (IOException e) {
            return new Result<>(false, new StorageError(StorageError.CODE_FILE_ACCESS_FAILED, e.getMessage()));
        }
    }

    Result<Boolean> delete(File file) {
        fileStorageMigrationExecutor.awaitMigration();
        // delete reports failure through its boolean rather than an exception, so the error
        // message is built here from the file path.
        if (fullyAtomicFileFactory.create(file).delete()) {
            return new Result<>(true, null);
        }
        return new Result<>(false, new StorageError(StorageError.CODE_FILE_ACCESS_FAILED, "Failed deleting " + file));
    }
}
