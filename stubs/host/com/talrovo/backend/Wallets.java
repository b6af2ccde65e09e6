// Stands in for the ticketing back end: wallets and the tickets issued into them.
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One wallet per account, and one per device for purchases made logged out.
 * A ticket is valid for 30 days; an activation starts the product's usage period; the state follows the time.
 */
public class Wallets {

    public static final int CODE_UNKNOWN_TICKET = 5001;
    public static final int CODE_CANNOT_ACTIVATE = 5002;
    public static final int CODE_NOT_REFUNDABLE = 5003;

    private final BackEnd backEnd;
    private final Map<String, String> walletIdsByOwner = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> ticketsByWalletId = new ConcurrentHashMap<>();

    Wallets(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() {
        backEnd.route("wallet/id", call -> new JSONObject().put("walletId", walletId(call)));
        backEnd.route("wallet/tickets", call ->
                new JSONObject().put("tickets", new JSONArray(tickets(call.body.getString("walletId")))));
        backEnd.route("ticket/receipt", call -> {
            ticket(call).put("receiptSent", true);
            return new JSONObject();
        });
        backEnd.route("ticket/activationPreview", call -> activation(ticket(call), false));
        backEnd.route("ticket/activate", call -> activation(ticket(call), true));
        backEnd.route("ticket/refundPreview", call -> refund(call, false));
        backEnd.route("ticket/refund", call -> refund(call, true));
    }

    /** The wallet of the account logged in on the calling device, else of the device. */
    String walletId(BackEnd.BrokerCall call) throws BackEnd.BrokerException {
        String owner;
        try {
            owner = "account " + backEnd.accounts.requireAccount(call).id;
        } catch (BackEnd.BrokerException notLoggedIn) {
            owner = "device " + call.requireDevice();
        }
        return walletIdsByOwner.computeIfAbsent(owner, key -> UUID.randomUUID().toString());
    }

    /** The wallet's tickets, their states brought up to date. */
    List<JSONObject> tickets(String walletId) throws JSONException {
        List<JSONObject> tickets = ticketsByWalletId.computeIfAbsent(walletId, key -> new CopyOnWriteArrayList<>());
        for (JSONObject ticket : tickets) {
            update(ticket);
        }
        return tickets;
    }

    /** Issues an inactive ticket for the product into the wallet; answers its id. */
    String issue(String walletId, JSONObject product) throws JSONException {
        String ticketId = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        tickets(walletId).add(new JSONObject().put("id", ticketId).put("productId", product.getInt("id"))
                .put("productName", product.getString("name")).put("price", product.getInt("price"))
                .put("state", "INACTIVE").put("activationsLeft", product.getInt("maxActivations"))
                .put("usagePeriodMinutes", product.getInt("usagePeriodMinutes"))
                .put("refundable", product.getBoolean("refundable")).put("purchaseDate", now)
                .put("maxActivations", product.getInt("maxActivations"))
                .put("originStationId", product.opt("originStationId"))
                .put("destinationStationId", product.opt("destinationStationId"))
                .put("validFrom", now).put("validTo", now + 30L * 24 * 3600_000)
                .put("barcodes", new JSONArray().put("main"))
                .put("barcodeSecret", Base64.getEncoder().encodeToString(UUID.randomUUID().toString().getBytes())));
        return ticketId;
    }

    /** The ticket with this id, in whichever wallet it is; null if none. */
    public JSONObject ticket(String ticketId) {
        for (List<JSONObject> tickets : ticketsByWalletId.values()) {
            for (JSONObject ticket : tickets) {
                if (ticket.optString("id").equals(ticketId)) {
                    return ticket;
                }
            }
        }
        return null;
    }

    /** The caller's ticket the request names. */
    private JSONObject ticket(BackEnd.BrokerCall call) throws JSONException, BackEnd.BrokerException {
        for (JSONObject ticket : tickets(walletId(call))) {
            if (ticket.getString("id").equals(call.body.getString("ticketId"))) {
                return ticket;
            }
        }
        throw new BackEnd.BrokerException(CODE_UNKNOWN_TICKET, "No such ticket in the wallet");
    }

    private static JSONObject update(JSONObject ticket) throws JSONException {
        long now = System.currentTimeMillis(), end = ticket.optLong("activationEnd");
        boolean usedUp = ticket.getInt("activationsLeft") == 0;
        long expected = usedUp ? end : ticket.getLong("validTo");
        return ticket.put("state", now < end ? "ACTIVE" : usedUp || now >= expected ? "EXPIRED" : "INACTIVE")
                .put("expectedFinalisationDate", expected).put("finalisationDate", now < expected ? null : expected);
    }

    /** The usage period activating now gives; with apply, the ticket is activated. */
    private static JSONObject activation(JSONObject ticket, boolean apply) throws JSONException, BackEnd.BrokerException {
        if (!ticket.getString("state").equals("INACTIVE")) {
            throw new BackEnd.BrokerException(CODE_CANNOT_ACTIVATE, "The ticket is " + ticket.getString("state"));
        }
        long now = System.currentTimeMillis();
        long end = Math.min(now + ticket.getInt("usagePeriodMinutes") * 60_000L, ticket.getLong("validTo"));
        if (apply) {
            ticket.put("activationStart", now).put("activationEnd", end).put("activationsLeft", ticket.getInt("activationsLeft") - 1);
        }
        return new JSONObject().put("effectiveDurationMillis", end - now).put("expiryDate", end);
    }

    /** The refund of a ticket; with apply, the ticket is refunded and leaves the wallet. */
    private JSONObject refund(BackEnd.BrokerCall call, boolean apply) throws JSONException, BackEnd.BrokerException {
        JSONObject ticket = ticket(call);
        int amount = ticket.getInt("price") * ticket.getInt("activationsLeft") / ticket.getInt("maxActivations");
        if (!ticket.getBoolean("refundable") || amount == 0) {
            throw new BackEnd.BrokerException(CODE_NOT_REFUNDABLE, "The ticket cannot be refunded");
        }
        if (apply) {
            tickets(walletId(call)).remove(ticket);
        }
        return new JSONObject().put("refundAmount", amount);
    }
}
