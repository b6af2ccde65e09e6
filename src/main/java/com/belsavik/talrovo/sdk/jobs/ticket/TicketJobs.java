/*
 * Serves wallet tickets from the in-memory copy kept by SyncTicketsJobExecutor and sends
 * per-ticket broker calls for receipts, refunds and activation. Reads go through getTickets, which
 * syncs only when no copy exists yet, and find a ticket by its id field. Refund and activation
 * each take two steps: a preview call, then a confirm call that runs a wallet sync on success so
 * the copy shows the change. Every method returns a JobResult, and map passes a failure through
 * unchanged while it converts a success.
 */
package com.belsavik.talrovo.sdk.jobs.ticket;

import com.belsavik.talrovo.sdk.error.ticket.TicketError;
import com.belsavik.talrovo.sdk.generators.ticket.VisualValidationColoursGenerator;
import com.belsavik.talrovo.sdk.jobs.JobResult;
import com.belsavik.talrovo.sdk.jobs.brand_data.StationsRepository;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;
import com.belsavik.talrovo.sdk.jobs.network.broker.AuthenticatedTypedBrokerHttpJob;
import com.belsavik.talrovo.sdk.jobs.ticket.sync.SyncTicketsJobExecutor;
import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;
import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;
import com.belsavik.talrovo.sdk.models.ticket_activation.TicketActivationPreview;
import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;
import com.belsavik.talrovo.sdk.platform.time.CurrentTimeProvider;
import com.belsavik.talrovo.sdk.ui.features.universalticket.components.TicketDetailsExtensionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** The tickets of the device's copy of the wallet, and the broker's operations on one of them. */
public class TicketJobs {

    private final AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob;
    private final SyncTicketsJobExecutor syncTicketsJobExecutor;
    private final StationsRepository stationsRepository;
    private final CurrentTimeProvider currentTimeProvider;

    public TicketJobs(AuthenticatedTypedBrokerHttpJob authenticatedTypedBrokerHttpJob, SyncTicketsJobExecutor syncTicketsJobExecutor,
                      StationsRepository stationsRepository, CurrentTimeProvider currentTimeProvider) {
        this.authenticatedTypedBrokerHttpJob = authenticatedTypedBrokerHttpJob;
        this.syncTicketsJobExecutor = syncTicketsJobExecutor;
        this.stationsRepository = stationsRepository;
        this.currentTimeProvider = currentTimeProvider;
    }

    /**
     * Wraps each entry of the copy in TicketDetails, in array order; optJSONObject gives null for
     * an entry that is not a JSON object.
     */
    public JobResult<List<TicketDetails>> getAllTicketDetails() {
        return map(syncTicketsJobExecutor.getTickets(), tickets -> IntStream.range(0, tickets.length())
                .mapToObj(i -> new TicketDetails(tickets.optJSONObject(i), stationsRepository)).collect(Collectors.toList()));
    }

    /**
     * Built on getAllTicketDetails, so a failed fetch gives the same failure and no list.
     */
    public JobResult<List<TicketSummary>> getWalletContents() {
        return map(getAllTicketDetails(), all -> all.stream().map(TicketDetailsExtensionsKt::convertToTicketSummary)
                .collect(Collectors.toList()));
    }

    /**
     * Fails with the fetch failure, or with a not-found TicketError when no ticket has this id.
     */
    public JobResult<TicketDetails> getTicketDetails(String ticketId) {
        return map(ticket(ticketId), ticket -> new TicketDetails(ticket, stationsRepository));
    }

    /**
     * The reply body is discarded, so a success carries null; no wallet sync follows.
     */
    public JobResult<Void> requestReceipt(String ticketId) {
        return map(ticketCall("ticket/receipt", ticketId, false), reply -> null);
    }

    /**
     * optInt reads a missing refundAmount as 0, so a preview amount of 0 may mean the field was
     * absent.
     */
    public JobResult<RefundPreview> requestRefundPreview(String ticketId) {
        return map(ticketCall("ticket/refundPreview", ticketId, false),
                reply -> new RefundPreview(ticketId, reply.optInt("refundAmount")));
    }

    /**
     * Only the preview's ticket id is sent, not its amount; on success the wallet is resynced
     * before the reply is returned.
     */
    public JobResult<Void> confirmRefund(RefundPreview refundPreview) {
        return map(ticketCall("ticket/refund", refundPreview.getTicketId(), true), reply -> null);
    }

    /**
     * Missing fields read as 0 through optLong, which gives a zero duration and an expiry of new
     * Date(0).
     */
    public JobResult<TicketActivationPreview> requestActivationPreview(String ticketId) {
        return map(ticketCall("ticket/activationPreview", ticketId, false), reply -> new TicketActivationPreview(ticketId,
                new UsagePeriodInfo(reply.optLong("effectiveDurationMillis"), new Date(reply.optLong("expiryDate")))));
    }

    /**
     * After the activate call and its sync, the ticket is read again from the copy so the returned
     * details reflect the sync. The sync's own result is not checked; if the sync failed, the
     * details come from the copy as it was.
     */
    public JobResult<TicketDetails> confirmActivation(TicketActivationPreview preview) {
        JobResult<JSONObject> reply = ticketCall("ticket/activate", preview.getTicketId(), true);
        // A failed activate keeps its failure with a null success, and getTicketDetails is not
        // reached.
        return reply.hasFailed() ? new JobResult<>(null, reply.getFailure()) : getTicketDetails(preview.getTicketId());
    }

    /**
     * Each call to the returned lambda asks the barcode generator for colours again, with the
     * selected flag fixed when the lambda was made.
     */
    public JobResult<VisualValidationColoursGenerator> getVisualValidationColoursGenerator(String ticketId, boolean selected) {
        return map(getBarcodeGenerator(ticketId), generator -> () -> generator.getVisualValidationColours(selected));
    }

    /**
     * barcodeSecret is read with optString, so a ticket without that field does not fail here.
     */
    public JobResult<BarcodeInternalGenerator> getBarcodeGenerator(String ticketId) {
        return map(ticket(ticketId), ticket -> new BarcodeInternalGenerator(new TicketDetails(ticket, stationsRepository),
                ticket.optString("barcodeSecret"), currentTimeProvider));
    }

    /**
     * Scans the copy in order for the first entry whose id equals ticketId, so with duplicate ids
     * the first one wins; ticketId must not be null, because equals is called on it.
     */
    private JobResult<JSONObject> ticket(String ticketId) {
        JobResult<JSONArray> tickets = syncTicketsJobExecutor.getTickets();
        // The hasFailed check in the loop condition stops getSuccess from being read after a
        // failed fetch.
        for (int i = 0; !tickets.hasFailed() && i < tickets.getSuccess().length(); i++) {
            if (ticketId.equals(tickets.getSuccess().optJSONObject(i).optString("id"))) {
                return new JobResult<>(tickets.getSuccess().optJSONObject(i), null);
            }
        }
        // A fetch failure is passed on as it is; otherwise the id is absent, and an empty copy,
        // for example, gives CODE_TICKET_NOT_FOUND.
        return new JobResult<>(null, tickets.hasFailed() ? tickets.getFailure() : new TicketError(TicketError.DOMAIN,
                TicketError.CODE_TICKET_NOT_FOUND, "No ticket " + ticketId + " in the wallet"));
    }

    /** With sync, a success is followed by a wallet sync; if that fails, the next one brings the change. */
    private JobResult<JSONObject> ticketCall(String endpoint, String ticketId, boolean sync) {
        // Each ticket call sends the ticket id as its only parameter.
        JobResult<JSONObject> reply = authenticatedTypedBrokerHttpJob.call(endpoint, Map.of("ticketId", ticketId));
        if (sync && !reply.hasFailed()) {
            syncTicketsJobExecutor.execute();
        }
        return reply;
    }

    /**
     * A success is converted only when the result has not failed; the failure, null or not, is
     * copied across.
     */
    private static <A, B> JobResult<B> map(JobResult<A> result, Function<A, B> success) {
        return new JobResult<>(result.hasFailed() ? null : success.apply(result.getSuccess()), result.getFailure());
    }
}
