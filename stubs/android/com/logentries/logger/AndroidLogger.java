// Stands in for the log service's Android client (com.logentries.logger, le_android), which no registry here serves: keeps each line in a local file.
package com.logentries.logger;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class AndroidLogger {
    private final File file;

    private AndroidLogger(File file) {
        this.file = file;
    }

    /** Lines go to {@code <token>.log} in the app's files folder; the network settings are not used. */
    public static AndroidLogger createInstance(Context context, boolean useHttpPost, boolean useSsl, boolean isUsingDataHub,
            String dataHubAddr, int dataHubPort, String token, boolean logHostName) throws IOException {
        File file = new File(context.getFilesDir(), token + ".log");
        file.createNewFile();
        return new AndroidLogger(file);
    }

    public void log(String message) {
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
