/*
 * Supplies the raw key bytes by reading one named asset fully into memory, reading its contents as
 * ASCII Base64 text and decoding it into bytes.
 */
package com.talrovo.android.platform.crypto;

import android.content.res.AssetManager;

import com.talrovo.platform.crypto.IEncryptionKeyLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Reads the key from an asset holding it as Base64 text. */
public class EncryptionKeyLoader implements IEncryptionKeyLoader {
    private final String assetName;
    private final AssetManager assetManager;

    public EncryptionKeyLoader(String assetName, AssetManager assetManager) {
        this.assetName = assetName;
        this.assetManager = assetManager;
    }

    @Override
    public byte[] loadKey() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The try-with-resources block closes the asset stream even when a read fails, and the
        // IOException from opening or reading still reaches the caller.
        try (InputStream in = assetManager.open(assetName)) {
            byte[] buffer = new byte[256];
            // read returns -1 only at end of stream, and each chunk of up to 256 bytes is appended
            // at its real length, so a short last read adds no stale bytes.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        // trim drops surrounding whitespace such as a trailing newline, which the basic Base64
        // decoder would otherwise reject with IllegalArgumentException.
        return Base64.getDecoder().decode(new String(out.toByteArray(), StandardCharsets.US_ASCII).trim());
    }
}
