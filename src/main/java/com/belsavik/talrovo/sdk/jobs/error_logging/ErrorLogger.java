package com.belsavik.talrovo.sdk.jobs.error_logging;

import android.util.Log;

import com.belsavik.talrovo.sdk.error.Error;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes errors to the SDK's log file, one line each, so they can be read for diagnosis. SDK
 * errors are written only when error logging is enabled.
 */
public class ErrorLogger {

    private static final String TAG = "TalroVoSdk";

    private final boolean errorLoggingEnabled;
    private final File logFile;

    public ErrorLogger(boolean errorLoggingEnabled, File logFile) {
        this.errorLoggingEnabled = errorLoggingEnabled;
        this.logFile = logFile;
    }

    public void logSDKError(Error error) {
        if (errorLoggingEnabled) {
            try {
                log("SDK", error);
            } catch (IOException e) {
                Log.w(TAG, "Could not write the error log", e);
            }
        }
    }

    synchronized void log(String source, Error error) throws IOException {
        String line = System.currentTimeMillis() + " " + source + " " + error.getRecursiveErrorDescription();
        Log.e(TAG, line);
        try (Writer writer = new FileWriter(logFile, true)) {
            writer.write(line + "\n");
        }
    }
}
