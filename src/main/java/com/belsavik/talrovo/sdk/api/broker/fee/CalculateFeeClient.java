/*
 * Asks the broker, through an authenticated call, for the fee on a request's line items and reads
 * it as an int. A failed call and a reply without a readable fee both come back as a failed
 * JobResult.
 */
package com.belsavik.talrovo.sdk.api.broker.fee;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The broker's booking fee for line items, in minor units.
 */
public class CalculateFeeClient {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;

    public CalculateFeeClient(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
    }

    public JobResult<Integer> calculateFee(CalculateFeeRequest request) {
        // Only the line items are sent. Map.of throws NullPointerException if getLineItems returns
        // null.
        JobResult<JSONObject> reply = authenticatedTypedBrokerHttpJob.call("fee/calculate", Map.of("lineItems", request.getLineItems()));
        try {
            // getInt runs only on the success branch. A reply {"fee": 150} gives 150, while a
            // missing or non-numeric fee becomes a JsonError.
            return reply.hasFailed() ? new JobResult<>(null, reply.getFailure())
                    : new JobResult<>(reply.getSuccess().getInt("fee"), null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
