/*
 * Fetches the brand's main message from the broker and unwraps it into a UseCaseResult. The one
 * method here runs the authenticated broker call on the caller's thread. It maps both a failed
 * call and a malformed reply into the result's error.
 */
package com.belsavik.talrovo.sdk;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.service_locator.ServiceLocator;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Use cases that retrieve In-App Messages.
 */
public class InAppMessagingUseCases {

    private final ServiceLocator serviceLocator;
    private final UseCaseExecutor useCaseExecutor;

    InAppMessagingUseCases(ServiceLocator serviceLocator, UseCaseExecutor useCaseExecutor) {
        this.serviceLocator = serviceLocator;
        this.useCaseExecutor = useCaseExecutor;
    }

    /**
     * The brand's current main message, as the broker publishes it. Blocking call, need to call in
     * separate thread
     */
    public UseCaseResult<String> getMainMessage() {
        // Empty map: the endpoint is called with no parameters.
        JobResult<JSONObject> reply = serviceLocator.get(AuthenticatedTypedBrokerHttpJob.class)
                .call("messages/main", Collections.emptyMap());
        if (reply.hasFailed()) {
            return new UseCaseResult<>(new JobResult<>(null, reply.getFailure()));
        }
        // A reply without a readable "message" string throws JSONException. That becomes a
        // JsonError carrying the parser's text, so the caller sees a failed result rather than an
        // exception.
        try {
            return new UseCaseResult<>(new JobResult<>(reply.getSuccess().getString("message"), null));
        } catch (JSONException exception) {
            return new UseCaseResult<>(new JobResult<>(null, new JsonError(exception.getMessage())));
        }
    }
}
