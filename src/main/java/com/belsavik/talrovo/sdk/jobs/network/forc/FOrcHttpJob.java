/*
 * Posts a JSON body to an endpoint whose path is prefixed with "forc/", through
 * AuthenticatedTypedBrokerHttpJob. The reply is parsed as a JsonBrokerResponse and only its body
 * is returned.
 */
package com.belsavik.talrovo.sdk.jobs.network.forc;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.JsonBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;

import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * A request to the order and payment service, which the broker forwards ("forc/" endpoints) for the
 * authenticated device.
 */
public class FOrcHttpJob {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;

    public FOrcHttpJob(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
    }

    @Nonnull
    public JobResult<JSONObject> execute(@Nonnull String path, @Nonnull JSONObject body) {
        JobResult<JsonBrokerResponse> reply = authenticatedTypedBrokerHttpJob.execute(HttpMethod.POST, "forc/" + path,
                body.toString(), JsonBrokerResponse.class);
        // getSuccess is read only when the call has not failed, so a failed call yields a null
        // success together with its failure.
        return new JobResult<>(reply.hasFailed() ? null : reply.getSuccess().getBody(), reply.getFailure());
    }
}
