/*
 * Logs an error that the app reports through ErrorLogger.log, under the source "APP". An
 * IOException from the file write becomes an Error result through ExceptionToErrorConverter.
 */
package com.belsavik.talrovo.sdk.jobs.error_logging;

import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.io.IOException;

/**
 * Writes an error the app reports into the SDK's error log.
 */
public class LogRetailAppErrorsJob {

    private final ErrorLogger errorLogger;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public LogRetailAppErrorsJob(ErrorLogger errorLogger, ExceptionToErrorConverter exceptionToErrorConverter) {
        this.errorLogger = errorLogger;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    public JobResult<Void> logError(Error error) {
        try {
            // Unlike SDK errors, these go straight to log, so they are written whether or not
            // error logging is enabled.
            errorLogger.log("APP", error);
            return new JobResult<>(null, null);
        } catch (IOException e) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(e));
        }
    }
}
