package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.TypedBrokerHttpJob2;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the tickets of the wallet and keeps them as the device's copy of it, in memory.
 */
public class SyncTicketsJobExecutor {

    private final TypedBrokerHttpJob2 typedBrokerHttpJob2;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private JSONArray tickets;

    public SyncTicketsJobExecutor(TypedBrokerHttpJob2 typedBrokerHttpJob2, GetWalletIdUseCase getWalletIdUseCase) {
        this.typedBrokerHttpJob2 = typedBrokerHttpJob2;
        this.getWalletIdUseCase = getWalletIdUseCase;
    }

    public synchronized JobResult<JSONArray> execute() {
        JobResult<String> walletId = getWalletIdUseCase.execute();
        if (walletId.hasFailed()) {
            return new JobResult<>(null, walletId.getFailure());
        }
        JobResult<JSONObject> reply = typedBrokerHttpJob2.call("wallet/tickets", Map.of("walletId", walletId.getSuccess()));
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        try {
            tickets = reply.getSuccess().getJSONArray("tickets");
            return new JobResult<>(tickets, null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }
}
