/*
 * Gives access to files in the app's private files directory: an existence check, opening a file
 * for reading, and a close that ignores failures. The check and the open both resolve the name
 * against that same directory, through getFilesDir and openFileInput.
 */
package com.talrovo.android.platform.system;

import android.content.Context;

import com.talrovo.platform.system.ISystemServices;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Files in the app's private files folder. */
public class AndroidSystemServices implements ISystemServices {
    private final Context context;

    public AndroidSystemServices(Context context) {
        this.context = context;
    }

    @Override
    public boolean doesFileExist(String filename) {
        // Only builds the path and tests for it, without opening anything.
        return new File(context.getFilesDir(), filename).exists();
    }

    @Override
    public InputStream getInputStreamForStorage(String filename) throws IOException {
        return context.openFileInput(filename);
    }

    @Override
    public void closeStream(InputStream stream) {
        // A null stream is accepted, so callers can close in a finally block even when opening
        // failed.
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
