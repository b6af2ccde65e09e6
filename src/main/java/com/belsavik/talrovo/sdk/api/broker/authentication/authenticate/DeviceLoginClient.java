package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs this device in with its app id and password; the broker answers a session token.
 */
public class DeviceLoginClient {

    static final String ENDPOINT = "device/login";

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceLoginClient(TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    @Nonnull
    public JobResult<DeviceLoginResponse> login(@Nonnull String appId, @Nonnull String password) {
        try {
            JSONObject body = new JSONObject().put("appId", appId).put("password", password);
            return typedBrokerHttpJobFactory.create(HttpMethod.POST, ENDPOINT, body, DeviceLoginResponse.class)
                    .execute();
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
