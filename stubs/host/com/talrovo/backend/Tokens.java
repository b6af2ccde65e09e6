// Stands in for the ticketing back end: account travel tokens (ETA), their history (data store) and token entitlements.
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Each account holds travel tokens, its first one primary: at most one barcode token (enrolling again
 * replaces it, with a new secret) and smart cards. Every change to a token is recorded in its
 * history. A token entitlement is an account entitlement (see {@link Entitlements}) bound to one of
 * the account's tokens by its "tokenId".
 */
public class Tokens {

    public static final int CODE_UNKNOWN_TOKEN = 4001;
    public static final int CODE_NO_BARCODE_TOKEN = 4002;

    /** A token's public JSON (a smart card's also holds its fingerprint and entitlements data). */
    static class Token {
        final JSONObject json = new JSONObject();
        String secret;
        final List<JSONObject> history = new ArrayList<>();
    }

    private final BackEnd backEnd;
    private final SecureRandom secureRandom = new SecureRandom();
    /** Tokens by account id, then by token id, in the order they were added. */
    private final Map<String, Map<String, Token>> byAccount = new ConcurrentHashMap<>();
    /** Token entitlements by id: the same objects the account's entitlements are. */
    private final Map<String, JSONObject> entitlements = new ConcurrentHashMap<>();

    Tokens(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() {
        backEnd.route("eta/barcodeToken/enrol", call -> {
            Map<String, Token> tokens = held(call);
            tokens.values().removeIf(token -> token.secret != null);
            Token token = add(tokens, "BARCODE", null, call.body);
            byte[] secret = new byte[20];
            secureRandom.nextBytes(secret);
            token.secret = Base64.getEncoder().encodeToString(secret);
            return barcode(token);
        });
        backEnd.route("eta/barcodeToken", call -> {
            for (Token token : held(call).values()) {
                if (token.secret != null) {
                    return barcode(token);
                }
            }
            throw new BackEnd.BrokerException(CODE_NO_BARCODE_TOKEN, "The account has no barcode token");
        });
        backEnd.route("eta/tokens", call -> tokens(held(call)));
        backEnd.route("eta/token/label", call -> {
            Token token = find(held(call), call.body.getString("tokenId"));
            token.json.put("label", text(call.body, "label"));
            record(token, "RELABELLED");
            return publicJson(token);
        });
        backEnd.route("eta/smartCard/associate", call -> {
            Map<String, Token> tokens = held(call);
            boolean byCardId = !call.body.isNull("cardId");
            add(tokens, "SMART_CARD", call.body.getString(byCardId ? "cardId" : "externalId"), call.body).json
                    .put("fingerprint", text(call.body, "fingerprint"))
                    .put("entitlementsData", text(call.body, "entitlementsData"));
            return tokens(tokens);
        });
        backEnd.route("eta/token/entitlement/create", call -> {
            Token token = find(held(call), call.body.getString("tokenId"));
            JSONObject entitlement = backEnd.endpoint("account/entitlement/create").handle(call)
                    .put("tokenId", token.json.getString("tokenId"));
            entitlements.put(entitlement.getString("entitlementId"), entitlement);
            record(token, "ENTITLEMENT_CREATED");
            return entitlement;
        });
        backEnd.route("eta/token/entitlement/update", call -> {
            Map<String, Token> tokens = held(call);
            find(tokens, call.body.getString("tokenId"));
            find(tokens, entitlement(call).getString("tokenId"));
            return entitlement(call).put("tokenId", call.body.getString("tokenId"));
        });
        backEnd.route("eta/token/entitlement/cancel", call -> {
            entitlement(call);
            return backEnd.endpoint("account/entitlement/cancel").handle(call);
        });
        backEnd.route("datastore/tokenHistory", call -> {
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : find(held(call), call.body.getString("tokenId")).history) {
                long time = record.getLong("occurredAt");
                if (time >= call.body.getLong("from") && time <= call.body.getLong("to")) {
                    records.add(record);
                }
            }
            int from = call.body.isNull("page") ? 0 : Integer.parseInt(call.body.getString("page"));
            int to = Math.min(records.size(), from + call.body.getInt("pageSize"));
            return new JSONObject().put("records", new JSONArray(records.subList(from, to)))
                    .put("nextPage", to < records.size() ? String.valueOf(to) : null);
        });
    }

    /** The Base64 secret of the barcode token with the given id. */
    public String secret(String tokenId) {
        return byAccount.values().stream().filter(tokens -> tokens.containsKey(tokenId)).findFirst()
                .map(tokens -> tokens.get(tokenId).secret).orElse(null);
    }

    private Map<String, Token> held(BackEnd.BrokerCall call) throws BackEnd.BrokerException {
        return byAccount.computeIfAbsent(backEnd.accounts.requireAccount(call).id, id -> new LinkedHashMap<>());
    }

    private static String text(JSONObject body, String key) throws JSONException {
        return body.isNull(key) ? null : body.getString(key);
    }

    private static Token find(Map<String, Token> tokens, String tokenId) throws BackEnd.BrokerException {
        Token token = tokens.get(tokenId);
        if (token == null) {
            throw new BackEnd.BrokerException(CODE_UNKNOWN_TOKEN, "The account has no such token");
        }
        return token;
    }

    private JSONObject entitlement(BackEnd.BrokerCall call) throws BackEnd.BrokerException, JSONException {
        JSONObject entitlement = entitlements.get(call.body.getString("entitlementId"));
        if (entitlement == null) {
            throw new BackEnd.BrokerException(Entitlements.CODE_UNKNOWN_ENTITLEMENT, "No such token entitlement");
        }
        return entitlement;
    }

    private static Token add(Map<String, Token> tokens, String mediaType, String cardNumber, JSONObject body)
            throws JSONException {
        Token token = new Token();
        token.json.put("tokenId", UUID.randomUUID().toString()).put("travelEligibility", "ELIGIBLE")
                .put("mediaType", mediaType).put("inventoryControlNumber", cardNumber)
                .put("linkedToStoredValue", false).put("hierarchy", "ACCOUNT").put("label", text(body, "label"));
        tokens.put(token.json.getString("tokenId"), token);
        record(token, mediaType.equals("BARCODE") ? "ENROLLED" : "ASSOCIATED");
        return token;
    }

    private static void record(Token token, String event) throws JSONException {
        token.history.add(new JSONObject().put("eventType", event).put("occurredAt", System.currentTimeMillis()));
    }

    private static JSONObject barcode(Token token) throws JSONException {
        return new JSONObject().put("tokenId", token.json.getString("tokenId"))
                .put("label", token.json.opt("label")).put("secret", token.secret);
    }

    private JSONObject publicJson(Token token) throws JSONException {
        JSONArray bound = new JSONArray();
        for (JSONObject entitlement : entitlements.values()) {
            if (token.json.getString("tokenId").equals(entitlement.optString("tokenId"))) {
                bound.put(entitlement);
            }
        }
        return new JSONObject(token.json.toString()).put("entitlements", bound);
    }

    private JSONObject tokens(Map<String, Token> tokens) throws JSONException {
        JSONArray json = new JSONArray();
        for (Token token : tokens.values()) {
            json.put(publicJson(token));
        }
        return new JSONObject().put("tokens", json).put("primaryTokenId",
                tokens.isEmpty() ? null : tokens.keySet().iterator().next());
    }
}
