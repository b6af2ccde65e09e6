// Stands in for the ticketing back end: stored value top-ups and InComm cash barcodes.
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Add-funds requests: a top-up paid by card through {@link Payments} adds its amount to the balance. */
class StoredValue {

    static final int CODE_UNKNOWN_REQUEST = 5001;
    static final List<Integer> AMOUNTS = List.of(500, 1000, 2000);

    private final BackEnd backEnd;
    private final Map<String, String> accountIdsByRequestId = new ConcurrentHashMap<>();

    StoredValue(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() {
        backEnd.route("storedValue/info", call -> balance(backEnd.accounts.requireAccount(call), new JSONObject()));
        backEnd.route("storedValue/topUpInfo", call -> {
            Accounts.Account account = backEnd.accounts.requireAccount(call);
            String requestId = UUID.randomUUID().toString();
            accountIdsByRequestId.put(requestId, account.id);
            return balance(account, new JSONObject().put("requestId", requestId).put("amounts", new JSONArray(AMOUNTS))
                    .put("paymentOptions", new JSONObject().put("canSave", true).put("supportsNewCards", true)
                            .put("supports3ds", false).put("supportsStoredValue", false)
                            .put("savedCards", new JSONArray(backEnd.payments.cards(account)))));
        });
        backEnd.route("storedValue/topUp", call -> {
            Accounts.Account account = requestAccount(call);
            int amount = call.body.getInt("amount");
            if (!AMOUNTS.contains(amount)) {
                throw new BackEnd.BrokerException(Payments.CODE_WRONG_AMOUNT, "Top-ups are of " + AMOUNTS);
            }
            JSONObject payment = call.body.getJSONObject("payment");
            boolean paid = backEnd.payments.pays(call, account, payment);
            account.balance += paid ? amount : 0;
            if (paid && payment.optBoolean("save")) {
                backEnd.payments.saveCard(account, payment);
            }
            return balance(account, new JSONObject().put("status", paid ? "PAID" : "DECLINED"));
        });
        backEnd.route("storedValue/inComm", call -> {
            requestAccount(call);
            return new JSONObject().put("barcode", UUID.randomUUID().toString().replaceAll("\\D", ""))
                    .put("expiry", System.currentTimeMillis() + 7 * 86_400_000L);
        });
    }

    private Accounts.Account requestAccount(BackEnd.BrokerCall call) throws JSONException, BackEnd.BrokerException {
        Accounts.Account account = backEnd.accounts.requireAccount(call);
        if (!account.id.equals(accountIdsByRequestId.get(call.body.getString("requestId")))) {
            throw new BackEnd.BrokerException(CODE_UNKNOWN_REQUEST, "No such add-funds request");
        }
        return account;
    }

    private static JSONObject balance(Accounts.Account account, JSONObject reply) throws JSONException {
        return reply.put("balance", account.balance).put("currency", Products.CURRENCY);
    }
}
