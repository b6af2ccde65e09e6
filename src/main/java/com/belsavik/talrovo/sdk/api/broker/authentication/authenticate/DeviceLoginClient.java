/*
 * POSTs the app id and password to the broker's device login endpoint and reads the session token
 * from the reply body. It has the same request-and-extract shape as DeviceInstallClient, whose
 * appId result is an input here.
 */
package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.internal.models.network.JsonBrokerResponse;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import org.json.JSONObject;

import java.util.Map;

import javax.annotation.Nonnull;

/**
 * Logs this device in with its app id and password; the broker answers a session token.
 */
public class DeviceLoginClient {

    static final String ENDPOINT = "device/login";

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceLoginClient(TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    /**
     * @return the sessionToken the broker answers.
     */
    @Nonnull
    public JobResult<String> login(@Nonnull String appId, @Nonnull String password) {
        // The body is {"appId": ..., "password": ...}. Map.of throws NullPointerException if
        // either value is null.
        JobResult<JsonBrokerResponse> reply = typedBrokerHttpJobFactory.create(HttpMethod.POST, ENDPOINT,
                new JSONObject(Map.of("appId", appId, "password", password)), JsonBrokerResponse.class).execute();
        // A body with no sessionToken still counts as success, with a null token. Callers must
        // therefore check the value as well as hasFailed.
        return reply.hasFailed() ? new JobResult<>(null, reply.getFailure())
                : new JobResult<>(reply.getSuccess().getBody().optString("sessionToken", null), null);
    }
}
