package com.belsavik.talrovo.sdk.platform.storage;

import com.belsavik.talrovo.sdk.platform.crypto.UUIDGenerator;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.annotation.Nullable;

/**
 * A file replaced as a whole: new contents go to a temporary file named by a UUID, which is synced
 * to disk and then renamed over the file, so a reader sees the old or the new contents, never a mix.
 */
public class FullyAtomicFile {

    private final File file;
    private final File temporaryDirectory;
    private final UUIDGenerator uuidGenerator;

    private FullyAtomicFile(File file, File temporaryDirectory, UUIDGenerator uuidGenerator) {
        this.file = file;
        this.temporaryDirectory = temporaryDirectory;
        this.uuidGenerator = uuidGenerator;
    }

    /**
     * @return the contents, or null when the file does not exist.
     */
    @Nullable
    byte[] read() throws IOException {
        if (!file.exists()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream inputStream = new DataInputStream(new FileInputStream(file))) {
            inputStream.readFully(data);
        }
        return data;
    }

    /**
     * A temporary file left behind by a failed write stays in the temporary directory until the
     * old cached files are cleaned up.
     */
    void write(byte[] data) throws IOException {
        File temporaryFile = new File(temporaryDirectory, uuidGenerator.generateUUID());
        try (FileOutputStream outputStream = new FileOutputStream(temporaryFile)) {
            outputStream.write(data);
            outputStream.getFD().sync();
        }
        if (!temporaryFile.renameTo(file)) {
            temporaryFile.delete();
            throw new IOException("Failed replacing " + file);
        }
    }

    /**
     * @return true when the file is gone, also when it never existed.
     */
    boolean delete() {
        return file.delete() || !file.exists();
    }

    public static class Factory {

        private final File temporaryDirectory;
        private final UUIDGenerator uuidGenerator;

        public Factory(File temporaryDirectory, UUIDGenerator uuidGenerator) {
            this.temporaryDirectory = temporaryDirectory;
            this.uuidGenerator = uuidGenerator;
        }

        FullyAtomicFile create(File file) {
            return new FullyAtomicFile(file, temporaryDirectory, uuidGenerator);
        }
    }
}
