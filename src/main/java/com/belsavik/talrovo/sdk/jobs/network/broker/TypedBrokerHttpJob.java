/*
 * Sends a broker request that carries its own header inside the JSON body and returns the reply as
 * a typed BrokerResponse. execute fetches the header, puts it into the body under "header", sends
 * the body text through a BrokerHttpJob made by the factory with the header's session token, and
 * passes the reply string to convertReply. convertReply is static and package-visible, so
 * AuthenticatedTypedBrokerHttpJob uses the same parsing and broker-error check. Each stage returns
 * the first failure it meets as it is, except that a JSONException becomes a JsonError holding the
 * exception message.
 */
package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.converters.JsonConverter;
import com.belsavik.talrovo.sdk.error.Error;
import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.BrokerResponse;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.RequestHeader;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.HttpJob;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A broker request that does not authenticate first: the request header is added to the body, and
 * the reply is converted to the response class; a reply carrying a broker error fails with it.
 */
public class TypedBrokerHttpJob<T extends BrokerResponse> implements HttpJob<T> {

    private final JsonConverter jsonConverter;
    private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
    private final BrokerHttpJob.Factory brokerHttpJobFactory;
    private final BrokerErrorMapper brokerErrorMapper;
    private final HttpMethod httpMethod;
    private final String endpoint;
    /**
     * This is the caller's object, and execute changes it in place.
     */
    private final JSONObject requestBody;
    private final Class<T> responseClass;

    private TypedBrokerHttpJob(JsonConverter jsonConverter, GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                               BrokerHttpJob.Factory brokerHttpJobFactory, BrokerErrorMapper brokerErrorMapper,
                               HttpMethod httpMethod, String endpoint, JSONObject requestBody, Class<T> responseClass) {
        this.jsonConverter = jsonConverter;
        this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
        this.brokerHttpJobFactory = brokerHttpJobFactory;
        this.brokerErrorMapper = brokerErrorMapper;
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
        this.responseClass = responseClass;
    }

    @Nonnull
    @Override
    public JobResult<T> execute() {
        // The header is built on each run, so running the job again picks up the current session
        // token.
        JobResult<RequestHeader> header = getBrokerRequestHeaderJob.execute();
        if (header.hasFailed()) {
            return new JobResult<>(null, header.getFailure());
        }
        try {
            // put replaces any "header" member already present, so running one job twice
            // overwrites the earlier header with a new one.
            requestBody.put("header", jsonConverter.convertModelToJSONObject(header.getSuccess()));
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        // The session token given to the broker job is the one just put into the header, so both
        // describe the same token.
        JobResult<String> reply = brokerHttpJobFactory.create(
                httpMethod, endpoint, requestBody.toString(), header.getSuccess().getSessionToken()).execute();
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        // A transport failure has already returned above, so only a reply string reaches the
        // parsing step.
        return convertReply(jsonConverter, brokerErrorMapper, reply.getSuccess(), responseClass);
    }

    /**
     * The reply as the response class, or the broker error it carries.
     */
    @Nonnull
    static <T extends BrokerResponse> JobResult<T> convertReply(JsonConverter jsonConverter,
                                                                 BrokerErrorMapper brokerErrorMapper,
                                                                 String reply, Class<T> responseClass) {
        // Parsing comes first, so a reply the converter rejects gives a JsonError even if it also
        // carried a broker error. A parsed reply with an error code fails with the mapped
        // BrokerHttpError; otherwise the parsed object is the success.
        T response;
        try {
            response = jsonConverter.convert(reply, responseClass);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
        Error error = brokerErrorMapper.map(response);
        return error != null ? new JobResult<>(null, error) : new JobResult<>(response, null);
    }

    /**
     * Holds the collaborators shared by every job, so callers pass only per-request data; each
     * create call returns a new job.
     */
    public static class Factory {

        private final JsonConverter jsonConverter;
        private final GetBrokerRequestHeaderJob getBrokerRequestHeaderJob;
        private final BrokerHttpJob.Factory brokerHttpJobFactory;
        private final BrokerErrorMapper brokerErrorMapper;

        public Factory(JsonConverter jsonConverter, GetBrokerRequestHeaderJob getBrokerRequestHeaderJob,
                       BrokerHttpJob.Factory brokerHttpJobFactory, BrokerErrorMapper brokerErrorMapper) {
            this.jsonConverter = jsonConverter;
            this.getBrokerRequestHeaderJob = getBrokerRequestHeaderJob;
            this.brokerHttpJobFactory = brokerHttpJobFactory;
            this.brokerErrorMapper = brokerErrorMapper;
        }

        /**
         * The request body is the JSON object the endpoint expects, without its header.
         */
        public <T extends BrokerResponse> TypedBrokerHttpJob<T> create(@Nonnull HttpMethod httpMethod,
                                                                       @Nonnull String endpoint,
                                                                       @Nonnull JSONObject requestBody,
                                                                       @Nonnull Class<T> responseClass) {
            return new TypedBrokerHttpJob<>(jsonConverter, getBrokerRequestHeaderJob, brokerHttpJobFactory,
                    brokerErrorMapper, httpMethod, endpoint, requestBody, responseClass);
        }
    }
}
