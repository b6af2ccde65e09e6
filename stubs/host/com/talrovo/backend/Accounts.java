// Stands in for the ticketing back end: customer accounts and their sign-in (a plain sign-in stand-in).
package com.talrovo.backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts by user name. A device logs an account in; requests from that device then act for the
 * account until it logs out. An account is logged in on one device at a time: another device takes
 * it over only with deviceChange.
 */
public class Accounts {

    public static final int CODE_NOT_LOGGED_IN = 2001;
    public static final int CODE_BAD_CREDENTIALS = 2002;
    public static final int CODE_USERNAME_TAKEN = 2003;
    public static final int CODE_LOGGED_IN_ON_ANOTHER_DEVICE = 2004;

    /** One customer account and the state other areas keep for it. */
    public static class Account {
        public final String id = UUID.randomUUID().toString();
        public final String username;
        String password;
        String appId;
        /** Stored value, in minor units. */
        int balance;

        Account(String username, String password) {
            this.username = username;
            this.password = password;
        }

        JSONObject toJson() throws JSONException {
            return new JSONObject().put("accountId", id).put("username", username);
        }
    }

    private final BackEnd backEnd;
    final Map<String, Account> byUsername = new ConcurrentHashMap<>();
    private final Map<String, Account> byAppId = new ConcurrentHashMap<>();

    Accounts(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() {
        backEnd.route("account/create", call -> {
            String username = call.body.getString("username");
            Account account = new Account(username, call.body.getString("password"));
            if (byUsername.putIfAbsent(username, account) != null) {
                throw new BackEnd.BrokerException(CODE_USERNAME_TAKEN, "The user name is taken");
            }
            return account.toJson();
        });
        backEnd.route("account/login", call -> {
            Account account = byUsername.get(call.body.getString("username"));
            if (account == null || !account.password.equals(call.body.getString("password"))) {
                throw new BackEnd.BrokerException(CODE_BAD_CREDENTIALS, "Unknown user name or wrong password");
            }
            return logIn(call.requireDevice(), account, call.body.optBoolean("deviceChange")).toJson();
        });
        backEnd.route("account/logout", call -> {
            Account account = requireAccount(call);
            byAppId.remove(account.appId);
            account.appId = null;
            return new JSONObject();
        });
    }

    synchronized Account logIn(String appId, Account account, boolean deviceChange) throws BackEnd.BrokerException {
        if (account.appId != null && !account.appId.equals(appId)) {
            if (!deviceChange) {
                throw new BackEnd.BrokerException(CODE_LOGGED_IN_ON_ANOTHER_DEVICE,
                        "The account is logged in on another device");
            }
            byAppId.remove(account.appId);
        }
        account.appId = appId;
        byAppId.put(appId, account);
        return account;
    }

    /** The account logged in on the calling device. */
    public Account requireAccount(BackEnd.BrokerCall call) throws BackEnd.BrokerException {
        Account account = byAppId.get(call.requireDevice());
        if (account == null) {
            throw new BackEnd.BrokerException(CODE_NOT_LOGGED_IN, "No account is logged in on this device");
        }
        return account;
    }
}
