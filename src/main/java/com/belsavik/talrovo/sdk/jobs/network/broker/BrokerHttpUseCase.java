package com.belsavik.talrovo.sdk.jobs.network.broker;

import com.belsavik.talrovo.sdk.error.network.BrokerHttpError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.config.ApiEntitlements;

import javax.annotation.Nonnull;

/**
 * This class will let the user of SDK to do 'any' broker request that is not covered by existing use cases.
 * In essence, when the user is using this, they are willing to assume all the responsibilities.
 * The returned {@linkplain JobResult response} will just not parsed at all.
 * The caller just have to pass a valid JSON string.
 * And with the response, can create any models required and pass them to any other subsequent broker request.
 *
 * If the response indicates an error, it should be a JSON serialized error object from broker.
 * In other cases like decoding, network related issue,
 * there will be error response with domain network.http.broker.
 *
 * Use cases using this uses BrokerHTTPJob underneath which will try to get authentication token if absent
 * when the client is trying to do a broker request.
 * That will happen without the client consent.
 */
public class BrokerHttpUseCase implements UseCase<String> {

    private final ApiEntitlements apiEntitlements;
    private final StringBrokerHttpJob stringBrokerHttpJob;
    private final String httpMethod;
    private final String endpoint;
    private final String requestBody;

    BrokerHttpUseCase(
            ApiEntitlements apiEntitlements,
            StringBrokerHttpJob stringBrokerHttpJob,
            String httpMethod,
            String endpoint,
            String requestBody) {
        this.apiEntitlements = apiEntitlements;
        this.stringBrokerHttpJob = stringBrokerHttpJob;
        this.httpMethod = httpMethod;
        this.endpoint = endpoint;
        this.requestBody = requestBody;
    }

    /**
     * Checks run in this order: entitlement, then method name, then the request. A caller without
     * retail access never reaches validation or the network.
     */
    @Nonnull
    @Override
    public JobResult<String> execute() {
        // check retail-access entitlement is enabled
        if (!apiEntitlements.hasRetailAccess()) {
            return notifyError(
                    BrokerHttpError.CODE_RETAIL_ACCESS_ENTITLEMENT_REQUIRED,
                    "The retail-access entitlement is required for this API");
        }

        // validate the http method
        final HttpMethod parsedHttpMethod;
        // valueOf matches the enum constant name exactly, so "get" or " GET" is rejected; a null
        // method would throw NullPointerException rather than reach this catch.
        try {
            parsedHttpMethod = HttpMethod.valueOf(httpMethod);
        } catch (IllegalArgumentException e) {
            return notifyError(BrokerHttpError.CODE_UNSUPPORTED_HTTP_METHOD,
                    "The HTTP method '" + httpMethod + "' is not supported. " +
                            "Please use one of 'DELETE', 'GET', 'POST' or 'PUT'.");
        }

        // Always passes true, so a device authentication may run before the request if the token
        // check calls for it.
        final JobResult<String> jobResult = stringBrokerHttpJob.execute(
                parsedHttpMethod, endpoint, requestBody, true
        );

        if (jobResult.hasFailed()) {
            return notifyError(jobResult.getFailure());
        }
        return jobResult;
    }

    @Nonnull
    private JobResult<String> notifyError(@Nonnull Integer code,
                                          @Nonnull String description) {
        final BrokerHttpError brokerHttpError = new BrokerHttpError(code, description);
        return new JobResult<>(null, brokerHttpError);
    }

    /**
     * Errors already in the broker domain are returned unchanged so they are not wrapped twice.
     * Others, such as an authentication failure, get the generic code 900 with the original as
     * cause.
     */
    @Nonnull
    private JobResult<String> notifyError(@Nonnull com.belsavik.talrovo.sdk.error.Error error) {
        if (BrokerHttpError.DOMAIN.equals(error.getDomain())){
            return new JobResult<>(null, error);
        }
        BrokerHttpError wrappedError = new BrokerHttpError(
                900,
                "Unexpected error",
                error);
        return new JobResult<>(null, wrappedError);
    }

    public static class Factory {
        private final ApiEntitlements apiEntitlements;
        private final StringBrokerHttpJob stringBrokerHttpJob;

        public Factory(ApiEntitlements apiEntitlements, StringBrokerHttpJob stringBrokerHttpJob) {
            this.apiEntitlements = apiEntitlements;
            this.stringBrokerHttpJob = stringBrokerHttpJob;
        }

        @Nonnull
        public BrokerHttpUseCase create(
                @Nonnull String httpMethod,
                @Nonnull String endpoint,
                @Nonnull String requestBody) {
            return new BrokerHttpUseCase(apiEntitlements, stringBrokerHttpJob, httpMethod, endpoint, requestBody);
        }
    }
}
