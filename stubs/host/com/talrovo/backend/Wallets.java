// Stands in for the ticketing back end: wallets and the tickets issued into them.
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One wallet per account, and one per device for purchases made logged out.
 */
public class Wallets {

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

    List<JSONObject> tickets(String walletId) {
        return ticketsByWalletId.computeIfAbsent(walletId, key -> new CopyOnWriteArrayList<>());
    }

    /** Issues an inactive ticket for the product into the wallet; answers its id. */
    String issue(String walletId, JSONObject product) throws JSONException {
        String ticketId = UUID.randomUUID().toString();
        tickets(walletId).add(new JSONObject().put("id", ticketId).put("productId", product.getInt("id"))
                .put("productName", product.getString("name")).put("price", product.getInt("price"))
                .put("state", "INACTIVE").put("activationsLeft", product.getInt("maxActivations"))
                .put("usagePeriodMinutes", product.getInt("usagePeriodMinutes"))
                .put("refundable", product.getBoolean("refundable")).put("purchaseDate", System.currentTimeMillis()));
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
}
