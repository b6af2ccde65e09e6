/*
 * Encrypts a request body, sends it through PlainBodyHttpJob and decrypts the reply. A new
 * SDKEncryptionManager and EncryptME are made for each call. The same pair both encrypts the
 * request and decrypts its reply.
 */
package com.belsavik.talrovo.sdk.jobs.network;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Sends a body in the broker's encrypted wire format (see {@link SDKEncryptionManager}) and returns
 * the decrypted reply.
 */
public class EncryptMeHttpJob {

    private final PlainBodyHttpJob.Factory plainBodyHttpJobFactory;
    private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
    private final ExceptionToErrorConverter exceptionToErrorConverter;

    public EncryptMeHttpJob(PlainBodyHttpJob.Factory plainBodyHttpJobFactory,
                            SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
                            ExceptionToErrorConverter exceptionToErrorConverter) {
        this.plainBodyHttpJobFactory = plainBodyHttpJobFactory;
        this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
    }

    @Nonnull
    public JobResult<byte[]> execute(@Nonnull String url, @Nonnull HttpMethod httpMethod,
                                     @Nonnull Map<String, String> headers, @Nonnull byte[] body) {
        SDKEncryptionManager sdkEncryptionManager = sdkEncryptionManagerFactory.create();
        EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        JobResult<byte[]> result = plainBodyHttpJobFactory.create(url, httpMethod, headers,
                sdkEncryptionManager.rsaAndAesEncrypt(body, encryptME)).execute();
        if (result.hasFailed()) {
            // A transport failure is returned as it is, without any attempt to decrypt.
            return result;
        }
        try {
            return new JobResult<>(sdkEncryptionManager.aesDecrypt(result.getSuccess(), encryptME), null);
        } catch (Exception exception) {
            return new JobResult<>(null, exceptionToErrorConverter.convertExceptionToError(exception));
        }
    }
}
