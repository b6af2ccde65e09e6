// Stands in for the ticketing back end: payment options, saved cards and payments (a plain billing stand-in).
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
 * Pays orders priced from the catalogue: cards are declined unless a test sets them paid, stored
 * value comes off the account's balance. A paid order's tickets go into the request's wallet; a
 * version 2 (3-D Secure) payment of {@link #CHALLENGE_AMOUNT} or more is challenged instead.
 */
public class Payments {

    public static final int CODE_WRONG_AMOUNT = 3001;
    static final int CHALLENGE_AMOUNT = 1000;

    private final BackEnd backEnd;
    private final Map<String, List<JSONObject>> cardsByAccountId = new ConcurrentHashMap<>();
    private volatile boolean paid;

    Payments(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    /** For tests: whether card payments go through. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For tests: the stored value balance of the account with this user name. */
    public void setBalance(String username, int balance) {
        backEnd.accounts.byUsername.get(username).balance = balance;
    }

    void addRoutes() {
        backEnd.route("forc/paymentOptions", call -> {
            Accounts.Account account = payingAccount(call);
            JSONObject options = new JSONObject().put("canSave", account != null).put("supportsNewCards", true)
                    .put("supports3ds", true).put("supportsStoredValue", account != null)
                    .put("splitPaymentOptions", new JSONObject().put("maximumPayments", 2));
            if (account != null) {
                options.put("savedCards", new JSONArray(cards(account))).put("storedValueInfo",
                        new JSONObject().put("balance", account.balance).put("currency", Products.CURRENCY));
            }
            return options;
        });
        backEnd.route("forc/cards", call ->
                new JSONObject().put("cards", new JSONArray(cards(backEnd.accounts.requireAccount(call)))));
        backEnd.route("forc/cards/delete", call -> {
            cards(backEnd.accounts.requireAccount(call)).remove(card(call, call.body.getString("token")));
            return new JSONObject();
        });
        backEnd.route("forc/purchase", call -> purchase(call, false));
        backEnd.route("forc/purchase/v2", call -> purchase(call, true));
    }

    private JSONObject purchase(BackEnd.BrokerCall call, boolean threeDS) throws JSONException, BackEnd.BrokerException {
        Accounts.Account account = payingAccount(call);
        JSONArray lineItems = call.body.getJSONArray("lineItems");
        int total = backEnd.products.subtotal(lineItems);
        total += Products.fee(total);
        JSONArray payments = call.body.getJSONArray("payments");
        int sum = 0;
        String status = "PAID";
        for (int i = 0; i < payments.length(); i++) {
            JSONObject payment = payments.getJSONObject(i);
            sum += payment.getInt("amount");
            status = pays(call, account, payment) ? status : "DECLINED";
        }
        if (sum != total) {
            throw new BackEnd.BrokerException(CODE_WRONG_AMOUNT, "The payments do not add up to " + total);
        }
        JSONObject reply = new JSONObject().put("orderId", call.body.getString("orderId"));
        if (threeDS && status.equals("PAID") && total >= CHALLENGE_AMOUNT) {
            status = "CHALLENGE";
            reply.put("threeDS", new JSONObject().put("version", call.body.getJSONArray("threeDSVersions").optString(0))
                    .put("challengeUrl", "https://acs.invalid/challenge/" + UUID.randomUUID()));
        }
        JSONArray ticketIds = new JSONArray();
        if (status.equals("PAID")) {
            for (int i = 0; i < payments.length(); i++) {
                JSONObject payment = payments.getJSONObject(i);
                if (payment.getString("type").equals("storedValue")) {
                    account.balance -= payment.getInt("amount");
                } else if (payment.optBoolean("save") && account != null) {
                    saveCard(account, payment);
                }
            }
            for (int i = 0; i < lineItems.length(); i++) {
                JSONObject lineItem = lineItems.getJSONObject(i);
                for (int n = 0; n < lineItem.getInt("quantity"); n++) {
                    ticketIds.put(backEnd.wallets.issue(call.body.getString("walletId"),
                            backEnd.products.catalogue.get(lineItem.getInt("productId"))));
                }
            }
        }
        return reply.put("status", status).put("ticketIds", ticketIds);
    }

    boolean pays(BackEnd.BrokerCall call, Accounts.Account account, JSONObject payment) throws JSONException,
            BackEnd.BrokerException {
        String type = payment.getString("type");
        return type.equals("storedValue") ? account != null && account.balance >= payment.getInt("amount")
                : paid && (!type.equals("savedCard") || card(call, payment.getString("token")) != null);
    }

    void saveCard(Accounts.Account account, JSONObject payment) throws JSONException {
        String number = payment.getString("cardNumber");
        cards(account).add(new JSONObject().put("token", UUID.randomUUID().toString())
                .put("maskedNumber", "**** " + number.substring(number.length() - 4))
                .put("expiry", payment.getString("expiry")));
    }

    private Accounts.Account payingAccount(BackEnd.BrokerCall call) throws BackEnd.BrokerException {
        return call.body.isNull("accountId") ? null : backEnd.accounts.requireAccount(call);
    }

    List<JSONObject> cards(Accounts.Account account) {
        return cardsByAccountId.computeIfAbsent(account.id, key -> new CopyOnWriteArrayList<>());
    }

    private JSONObject card(BackEnd.BrokerCall call, String token) throws BackEnd.BrokerException {
        for (JSONObject card : cards(backEnd.accounts.requireAccount(call))) {
            if (card.optString("token").equals(token)) {
                return card;
            }
        }
        return null;
    }
}
