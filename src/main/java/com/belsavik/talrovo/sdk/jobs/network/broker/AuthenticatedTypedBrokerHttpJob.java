package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.JsonBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;

import org.json.JSONObject;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * An authenticated broker request through {@link StringBrokerHttpJob} whose reply is converted to
 * the response class; a reply carrying a broker error fails with it.
 */
public class AuthenticatedTypedBrokerHttpJob {

    private final JsonConverter jsonConverter;
    private final BrokerErrorMapper brokerErrorMapper;
    private final StringBrokerHttpJob stringBrokerHttpJob;

    public AuthenticatedTypedBrokerHttpJob(JsonConverter jsonConverter, BrokerErrorMapper brokerErrorMapper,
                               StringBrokerHttpJob stringBrokerHttpJob) {
        this.jsonConverter = jsonConverter;
        this.brokerErrorMapper = brokerErrorMapper;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
    }

    @Nonnull
    public <T extends BrokerResponse> JobResult<T> execute(@Nonnull HttpMethod httpMethod, @Nonnull String endpoint,
                                                           @Nonnull String requestBody, @Nonnull Class<T> responseClass) {
        JobResult<String> reply = stringBrokerHttpJob.execute(httpMethod, endpoint, requestBody, true);
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        return TypedBrokerHttpJob.convertReply(jsonConverter, brokerErrorMapper, reply.getSuccess(), responseClass);
    }

    /**
     * A POST whose body is made of the given members and whose reply is read as a JSON object.
     */
    @Nonnull
    public JobResult<JSONObject> call(@Nonnull String endpoint, @Nonnull Map<String, ?> body) {
        JobResult<JsonBrokerResponse> reply = execute(HttpMethod.POST, endpoint, new JSONObject(body).toString(),
                JsonBrokerResponse.class);
        return new JobResult<>(reply.hasFailed() ? null : reply.getSuccess().getBody(), reply.getFailure());
    }
}
