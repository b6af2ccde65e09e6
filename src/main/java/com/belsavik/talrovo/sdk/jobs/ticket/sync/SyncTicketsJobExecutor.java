package com.belsavik.talrovo.sdk.jobs.ticket.sync;

import com.belsavik.talrovo.sdk.error.json.JsonError;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.jobs.wallet.get.GetWalletIdUseCase;
import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;
import com.belsavik.talrovo.sdk.platform.events.PlatformEventsNotifier;
import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Date;
import java.util.Map;

/**
 * Fetches the tickets of the wallet and keeps them as the device's copy of it, in memory.
 * A sync that finds them changed sends a {@link WalletSyncEvent}.
 */
public class SyncTicketsJobExecutor {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;
    private final GetWalletIdUseCase getWalletIdUseCase;
    private final PlatformEventsNotifier platformEventsNotifier;
    private JSONArray tickets;
    private String walletId;
    private Date lastSyncTime;

    public SyncTicketsJobExecutor(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob, GetWalletIdUseCase getWalletIdUseCase,
                                  PlatformEventsNotifier platformEventsNotifier) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
        this.getWalletIdUseCase = getWalletIdUseCase;
        this.platformEventsNotifier = platformEventsNotifier;
    }

    public synchronized JobResult<JSONArray> execute() {
        JobResult<String> walletId = getWalletIdUseCase.execute();
        if (walletId.hasFailed()) {
            return new JobResult<>(null, walletId.getFailure());
        }
        JobResult<JSONObject> reply = authenticatedTypedBrokerHttpJob.call("wallet/tickets", Map.of("walletId", walletId.getSuccess()));
        if (reply.hasFailed()) {
            return new JobResult<>(null, reply.getFailure());
        }
        try {
            JSONArray old = tickets;
            tickets = reply.getSuccess().getJSONArray("tickets");
            this.walletId = walletId.getSuccess();
            lastSyncTime = new Date();
            if (!tickets.toString().equals(String.valueOf(old))) {
                platformEventsNotifier.notify(new WalletSyncEvent());
            }
            return new JobResult<>(tickets, null);
        } catch (JSONException exception) {
            return new JobResult<>(null, new JsonError(exception.getMessage()));
        }
    }

    /** Forgets the device's copy, for when the device's data has been deleted. */
    public synchronized void clear() {
        tickets = null;
        walletId = null;
        lastSyncTime = null;
    }

    /** The device's copy, synced first if there is none yet. */
    public synchronized JobResult<JSONArray> getTickets() {
        return tickets == null ? execute() : new JobResult<>(tickets, null);
    }

    /** The wallet as of the last sync; with sync, or if there was none, synced first. */
    public synchronized JobResult<WalletStatus> getWalletStatus(boolean sync) {
        JobResult<JSONArray> copy = sync ? execute() : getTickets();
        return new JobResult<>(copy.hasFailed() ? null : new WalletStatus(walletId, tickets.length(), lastSyncTime),
                copy.getFailure());
    }
}
