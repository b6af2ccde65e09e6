package com.belsavik.talrovo.sdk.api.broker.authentication.authenticate;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.network.HttpMethod;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this device with the broker under the given password; the broker issues its app id.
 */
public class DeviceInstallClient {

    static final String ENDPOINT = "device/install";

    private final TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory;

    public DeviceInstallClient(TypedBrokerHttpJob.Factory typedBrokerHttpJobFactory) {
        this.typedBrokerHttpJobFactory = typedBrokerHttpJobFactory;
    }

    @Nonnull
    public JobResult<DeviceInstallResponse> install(@Nonnull String password) {
        try {
            JSONObject body = new JSONObject().put("password", password);
            return typedBrokerHttpJobFactory.create(HttpMethod.POST, ENDPOINT, body, DeviceInstallResponse.class)
                    .execute();
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
