/*
 * Asks the broker for the wallet id with an empty parameter map and returns it as a JobResult. A
 * reply without walletId becomes a JsonError.
 */
package com.belsavik.talrovo.sdk.jobs.wallet.get;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.UseCase;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import javax.annotation.Nonnull;

/**
 * The id of the wallet tickets go into: the logged-in account's, else this device's.
 */
public class GetWalletIdUseCase implements UseCase<String> {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;

    public GetWalletIdUseCase(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
    }

    /**
     * Each call asks the broker again; nothing is cached between calls.
     */
    @Nonnull
    @Override
    public JobResult<String> execute() {
        JobResult<JSONObject> reply = authenticatedTypedBrokerHttpJob.call("wallet/id", Collections.emptyMap());
        // Only getString can throw here; a broker failure is returned as it is, without reading
        // getSuccess.
        try {
            return reply.hasFailed() ? new JobResult<>(null, reply.getFailure())
                    : new JobResult<>(reply.getSuccess().getString("walletId"), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
