// Stands in for the ticketing back end: product restrictions and the entitlements accounts hold to them.
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An entitlement is ACTIVE when claimed with its restriction's promo code, else PENDING until checked;
 * a cancelled one stays listed.
 */
public class Entitlements {

    public static final int CODE_UNKNOWN_ENTITLEMENT = 2101;
    public static final int CODE_UNKNOWN_RESTRICTION = 2102;
    /** id, name, promo code. */
    static final String[][] RESTRICTIONS = {{"student", "Student", "STUDY24"}, {"senior", "Senior", "GOLDEN24"}};

    private final BackEnd backEnd;
    /** Entitlements by account id, then by entitlement id. */
    private final Map<String, Map<String, JSONObject>> byAccount = new ConcurrentHashMap<>();

    Entitlements(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() {
        backEnd.route("account/productRestrictions", call -> {
            backEnd.accounts.requireAccount(call);
            JSONArray restrictions = new JSONArray();
            for (String[] restriction : RESTRICTIONS) {
                restrictions.put(new JSONObject().put("id", restriction[0]).put("name", restriction[1]));
            }
            return new JSONObject().put("restrictions", restrictions);
        });
        backEnd.route("account/entitlements", call -> new JSONObject().put("entitlements",
                new JSONArray(held(call).values())));
        backEnd.route("account/entitlement/create", call -> {
            JSONObject entitlement = new JSONObject().put("entitlementId", UUID.randomUUID().toString())
                    .put("restrictionId", call.body.getString("restrictionId"));
            for (String[] restriction : RESTRICTIONS) {
                if (restriction[0].equals(entitlement.getString("restrictionId"))) {
                    entitlement.put("name", restriction[1])
                            .put("status", restriction[2].equals(call.body.optString("promoCode"))
                                    ? "ACTIVE" : "PENDING");
                }
            }
            if (!entitlement.has("name")) {
                throw new BackEnd.BrokerException(CODE_UNKNOWN_RESTRICTION, "Unknown product restriction");
            }
            held(call).put(entitlement.getString("entitlementId"), entitlement);
            return entitlement;
        });
        backEnd.route("account/entitlement/update", call -> find(call).put("value", call.body.getString("value")));
        backEnd.route("account/entitlement/cancel", call -> find(call).put("status", "CANCELLED"));
    }

    private Map<String, JSONObject> held(BackEnd.BrokerCall call) throws BackEnd.BrokerException {
        return byAccount.computeIfAbsent(backEnd.accounts.requireAccount(call).id, id -> new LinkedHashMap<>());
    }

    private JSONObject find(BackEnd.BrokerCall call) throws BackEnd.BrokerException, JSONException {
        JSONObject entitlement = held(call).get(call.body.getString("entitlementId"));
        if (entitlement == null) {
            throw new BackEnd.BrokerException(CODE_UNKNOWN_ENTITLEMENT, "No such entitlement on the account");
        }
        return entitlement;
    }
}
