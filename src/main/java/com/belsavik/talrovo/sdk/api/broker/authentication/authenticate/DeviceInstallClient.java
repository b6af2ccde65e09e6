/*
 * POSTs the password as a JSON body to the broker's device install endpoint and reads the appId
 * from the reply body. A fresh TypedBrokerHttpJob is built by the factory for each call and
 * executed at once.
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
 * Registers this device with the broker under the given password; the broker issues its app id.
 */
public class DeviceInstallClient {

    static final String ENDPOINT = "device/install";

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceInstallClient(TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    /**
     * @return the appId the broker answers.
     */
    @Nonnull
    public JobResult<String> install(@Nonnull String password) {
        // Map.of rejects null values, so a null password throws NullPointerException before any
        // request is built.
        JobResult<JsonBrokerResponse> reply = typedBrokerHttpJobFactory.create(HttpMethod.POST, ENDPOINT,
                new JSONObject(Map.of("password", password)), JsonBrokerResponse.class).execute();
        // A failure is passed through unchanged. On success, a body without appId yields a success
        // carrying null, not a failure.
        return reply.hasFailed() ? new JobResult<>(null, reply.getFailure())
                : new JobResult<>(reply.getSuccess().getBody().optString("appId", null), null);
    }
}
