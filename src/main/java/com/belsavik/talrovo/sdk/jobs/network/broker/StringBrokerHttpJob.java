/*
 * Prepares a caller-supplied JSON body for the broker and sends it through a new BrokerHttpJob.
 * When asked, it first runs the shared device authentication executor. It then gets the broker
 * request header, stores it under the body's "header" key, and passes the header's session token
 * to the job. Failures before sending come back as failed results, and errors outside the broker
 * domain are wrapped under code 900.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.authentication.authenticate.AuthenticateDeviceJobExecutor;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of the broker http interaction for the use case type of {@link BrokerHttpUseCase}.
 */
public class StringBrokerHttpJob {

    /**
     * All four collaborators come from the module and are shared with other broker jobs.
     */
    @Nonnull
    private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
    @Nonnull
    private final JsonConverter jsonConverter;
    @Nonnull
    private final BrokerHttpJob.Factory brokerHttpJobFactory;
    @Nonnull
    private final AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor;

    public StringBrokerHttpJob(@Nonnull GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                               @Nonnull JsonConverter jsonConverter,
                               @Nonnull BrokerHttpJob.Factory brokerHttpJobFactory,
                               @Nonnull AuthenticateDeviceJobExecutor authenticateDeviceJobExecutor) {
        this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
        this.jsonConverter = jsonConverter;
        this.brokerHttpJobFactory = brokerHttpJobFactory;
        this.authenticateDeviceJobExecutor = authenticateDeviceJobExecutor;
    }

    /**
     * @param httpMethod          The HTTP method.
     * @param endpoint            The broker endpoint.
     * @param requestStringBody   The request body.
     * @param authenticateFirst   If true it will try to check the authentication token and
     *                            will perform a new authentication if needed.
     * @return The instance of {@link JobResult<String>} that will be used
     */
    @Nonnull
    public JobResult<String> execute(@Nonnull HttpMethod httpMethod,
                                     @Nonnull String endpoint,
                                     @Nonnull String requestStringBody,
                                     boolean authenticateFirst) {
        // Callers such as BrokerHttpUseCase pass true. An authentication failure is returned
        // unchanged, without the broker-domain wrapping notifyError applies.
        if (authenticateFirst) {
            JobResult<?> authentication = authenticateDeviceJobExecutor.execute();
            if (authentication.hasFailed()) {
                return new JobResult<>(null, authentication.getFailure());
            }
        }

        // Fetched after authentication, so the header reflects any token that authentication has
        // just obtained.
        JobResult<RequestHeader> requestHeaderJobResult = getBrokerRequestHeaderJob.execute();

        if (requestHeaderJobResult.hasFailed()) {
            return notifyError(requestHeaderJobResult.getFailure());
        }

        RequestHeader requestHeader = requestHeaderJobResult.getSuccess();
        String modifiedRequestBody;
        try {
            // The body must be the text of a JSON object: an array or invalid text makes the
            // JSONObject constructor throw, giving a JsonError wrapped under code 900. An existing
            // "header" key is replaced. For example, {"a":1} becomes {"a":1,"header":{...}}.
            JSONObject requestHeaderJsonObject = jsonConverter.convertModelToJSONObject(requestHeader);
            JSONObject requestBodyJsonObject = new JSONObject(requestStringBody);
            requestBodyJsonObject.put("header", requestHeaderJsonObject);
            modifiedRequestBody = requestBodyJsonObject.toString();
        } catch (JSONException exception) {
            return notifyError(new JsonError(exception.getMessage()));
        }

        // The BrokerHttpJob's result is returned as is; its failures already carry
        // BrokerHttpError.
        return brokerHttpJobFactory.create(
                httpMethod,
                endpoint,
                modifiedRequestBody,
                requestHeader.getSessionToken()
        ).execute();
    }

    /**
     * Passes errors already in the broker domain through unchanged; any other error becomes the
     * cause of a code 900 "Unexpected error".
     */
    @Nonnull
    private JobResult<String> notifyError(@Nonnull com.belsavik.talrovo.sdk.error.Error error) {
        if (BrokerHttpError.DOMAIN.equals(error.getDomain())) {
            return new JobResult<>(null, error);
        }
        BrokerHttpError wrappedError = new BrokerHttpError(
                900,
                "Unexpected error",
                error);
        return new JobResult<>(null, wrappedError);
    }
}
