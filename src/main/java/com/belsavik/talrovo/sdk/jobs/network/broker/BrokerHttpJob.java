/*
 * Sends one encrypted request to the broker and returns the decrypted reply text. It builds the
 * URL from hostname, brand id and endpoint, gets the common headers, encrypts the UTF-8 body, and
 * sends it through a plain HTTP job. It then decrypts the reply, parses it into a broker response
 * for the consumer, and returns the raw text. Header, transport, decryption and parsing failures
 * come back as a failed JobResult carrying a BrokerHttpError, not as a thrown exception. Factory
 * holds the dependencies shared by all requests and binds each request's method, endpoint, body
 * and session token into a new job.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.encryptme.EncryptME;
import com.belsavik.encryptme.EncryptMEFactory;
import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.helpers.ExceptionToErrorConverter;
import com.belsavik.talrovo.sdk.helpers.SDKEncryptionManager;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.EmptyBrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.HttpResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.CommonHeadersProvider;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;
import com.belsavik.talrovo.sdk.jobs.network.PlainHttpJob;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;

import javax.annotation.Nonnull;

import org.json.JSONException;

public class BrokerHttpJob implements HttpJob<String> {

    /**
     * Shared empty map passed to every plain HTTP job as its parameters argument; it is immutable,
     * so one instance serves all jobs.
     */
    private static final Map<String, String> PARAMETERS = Collections.emptyMap();

    private final String hostname;
    private final String brandId;
    private final CommonHeadersProvider commonHeadersProvider;
    private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
    private final PlainHttpJob.Factory plainHttpJobFactory;
    private final JsonConverter jsonConverter;
    private final BrokerResponseConsumer brokerResponseConsumer;
    private final ExceptionToErrorConverter exceptionToErrorConverter;
    private final HttpMethod httpMethod;
    private final String endpoint;
    /**
     * Plain text that execute encodes as UTF-8 and encrypts before sending.
     */
    private final String requestBody;
    /**
     * Not sent with the request by this job; it is only handed to the response consumer together
     * with the parsed reply.
     */
    private final String sessionToken;

    /**
     * Private, so jobs are made only through Factory.create, which supplies the shared
     * dependencies from the factory and the per-request values from its arguments.
     */
    private BrokerHttpJob(
            String hostname,
            String brandId,
            CommonHeadersProvider commonHeadersProvider,
            SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
            PlainHttpJob.Factory plainHttpJobFactory,
            JsonConverter jsonConverter,
            BrokerResponseConsumer brokerResponseConsumer,
            ExceptionToErrorConverter exceptionToErrorConverter,
            HttpMethod httpMethod,
            String endpoint,
            String requestBody,
            String sessionToken) {
        this.hostname = hostname;
        this.brandId = brandId;
        this.commonHeadersProvider = commonHeadersProvider;
        this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
        this.plainHttpJobFactory = plainHttpJobFactory;
        this.jsonConverter = jsonConverter;
        this.brokerResponseConsumer = brokerResponseConsumer;
        this.exceptionToErrorConverter = exceptionToErrorConverter;
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
        this.sessionToken = sessionToken;
    }

    @Override
    @Nonnull
    public JobResult<String> execute() {
        // The URL depends only on configuration and the endpoint, so it is built before any step
        // that can fail.
        String url = new BrokerUrlBuilder()
                .setHostname(hostname)
                .setBrandId(brandId)
                .setPath(endpoint)
                .build();

        JobResult<Map<String, String>> headersResponse = commonHeadersProvider.provide();

        // Returns before anything is encrypted or sent when the headers cannot be obtained; the
        // failure is wrapped with code 900 and "Unexpected error".
        if (headersResponse.hasFailed()) {
            return notifyError(headersResponse.getFailure());
        }

        Map<String, String> headers = headersResponse.getSuccess();

        // A new encryption manager is made on each execute. The same manager and EncryptME
        // instance are used again below to decrypt the reply to this request.
        final SDKEncryptionManager sdkEncryptionManager = sdkEncryptionManagerFactory.create();
        final EncryptME encryptME = EncryptMEFactory.getEncryptME(false);
        byte[] requestPayload = sdkEncryptionManager.rsaAndAesEncrypt(
                requestBody.getBytes(StandardCharsets.UTF_8), encryptME);

        // The plain job is created and executed in one step, and its result is used directly; the
        // encrypted bytes are the body.
        JobResult<HttpResponse> plainHttpResponse = plainHttpJobFactory.create(
                url, httpMethod, headers, PARAMETERS, requestPayload).execute();

        if (plainHttpResponse.hasFailed()) {
            return notifyError(plainHttpResponse.getFailure());
        }

        // The response body is treated as ciphertext whatever the HTTP layer returned, as long as
        // it reported success.
        byte[] encryptedResponse = plainHttpResponse.getSuccess().getResponseBody();
        byte[] decryptedResponse;

        // Any exception from decryption is converted to an SDK error and reported under
        // CODE_FAILED_DECRYPTING_RESPONSE. A corrupt or unencrypted reply therefore yields a
        // failed result instead of propagating.
        try {
            decryptedResponse = sdkEncryptionManager.aesDecrypt(encryptedResponse, encryptME);
        } catch (Exception exception) {
            com.belsavik.talrovo.sdk.error.Error convertedError =
                    exceptionToErrorConverter.convertExceptionToError(exception);
            return notifyError(BrokerHttpError.CODE_FAILED_DECRYPTING_RESPONSE, convertedError);
        }

        String stringResponse = new String(decryptedResponse, StandardCharsets.UTF_8);

        BrokerResponse brokerResponse;

        try {
            // The reply is parsed as EmptyBrokerResponse only so the consumer receives a
            // BrokerResponse; the caller still gets the unparsed text. Malformed JSON becomes a
            // JsonError wrapped under code 900.
            brokerResponse = jsonConverter.convert(stringResponse, EmptyBrokerResponse.class);
        } catch (JSONException exception) {
            return notifyError(new JsonError(exception.getMessage()));
        }

        // Runs only after decryption and parsing both succeeded, and before the success result is
        // built.
        brokerResponseConsumer.accept(brokerResponse, sessionToken);

        // Success carries the decrypted UTF-8 text, not the parsed object. Any reply that decrypts
        // and parses is returned as success here.
        return new JobResult<>(stringResponse, null);
    }

    /**
     * Used for failures that have their own BrokerHttpError code. The description refers the
     * reader to the SDK's error-handling documentation, and the original error is kept as the
     * cause.
     */
    @Nonnull
    private JobResult<String> notifyError(@Nonnull Integer code,
                                          @Nonnull com.belsavik.talrovo.sdk.error.Error cause) {
        BrokerHttpError brokerHttpError = new BrokerHttpError(
                code,
                "See the 'Handling Errors from the SDK' page " +
                        "(https://docs.example/wiki/x/JrNsAw) for information about this " +
                        "error.",
                cause);
        return new JobResult<>(null, brokerHttpError);
    }

    /**
     * Always wraps with code 900, even when the cause is already in the broker error domain;
     * StringBrokerHttpJob's version passes such errors through instead.
     */
    @Nonnull
    private JobResult<String> notifyError(@Nonnull com.belsavik.talrovo.sdk.error.Error cause) {
        BrokerHttpError brokerHttpError = new BrokerHttpError(
                900,
                "Unexpected error", cause);
        return new JobResult<>(null, brokerHttpError);
    }

    /**
     * Built once with the configuration and collaborators; each create call returns a new,
     * independent job that shares these references.
     */
    public static class Factory {

        private final String hostname;
        private final String brandId;
        private final CommonHeadersProvider commonHeadersProvider;
        private final SDKEncryptionManager.Factory sdkEncryptionManagerFactory;
        private final PlainHttpJob.Factory plainHttpJobFactory;
        private final JsonConverter jsonConverter;
        private final BrokerResponseConsumer brokerResponseConsumer;
        private final ExceptionToErrorConverter exceptionToErrorConverter;

        public Factory(
                String hostname,
                String brandId,
                CommonHeadersProvider commonHeadersProvider,
                SDKEncryptionManager.Factory sdkEncryptionManagerFactory,
                PlainHttpJob.Factory plainHttpJobFactory,
                JsonConverter jsonConverter,
                BrokerResponseConsumer brokerResponseConsumer,
                ExceptionToErrorConverter exceptionToErrorConverter) {
            this.hostname = hostname;
            this.brandId = brandId;
            this.commonHeadersProvider = commonHeadersProvider;
            this.sdkEncryptionManagerFactory = sdkEncryptionManagerFactory;
            this.plainHttpJobFactory = plainHttpJobFactory;
            this.jsonConverter = jsonConverter;
            this.brokerResponseConsumer = brokerResponseConsumer;
            this.exceptionToErrorConverter = exceptionToErrorConverter;
        }

        /**
         * Binds one request's method, endpoint, body and session token; the body is used as given,
         * so callers that need the broker header must have merged it in already.
         */
        public BrokerHttpJob create(@Nonnull HttpMethod httpMethod,
                                    @Nonnull String endpoint,
                                    @Nonnull String requestBody,
                                    @Nonnull String sessionToken) {
            return new BrokerHttpJob(
                    hostname,
                    brandId,
                    commonHeadersProvider,
                    sdkEncryptionManagerFactory,
                    plainHttpJobFactory,
                    jsonConverter,
                    brokerResponseConsumer,
                    exceptionToErrorConverter,
                    httpMethod,
                    endpoint,
                    requestBody,
                    sessionToken);
        }
    }
}
