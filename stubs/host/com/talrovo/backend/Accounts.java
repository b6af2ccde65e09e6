// Stands in for the ticketing back end: customer accounts and their sign-in (a plain sign-in stand-in).
package com.talrovo.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Accounts by user name. A device logs an account in; requests from that device then act for the
 * account until it logs out. An account is logged in on one device at a time: another device takes
 * it over only with deviceChange. Each account keeps a history of its actions; a blocked account is
 * logged out and can log in no more.
 */
public class Accounts {

    public static final int CODE_NOT_LOGGED_IN = 2001;
    public static final int CODE_BAD_CREDENTIALS = 2002;
    public static final int CODE_USERNAME_TAKEN = 2003;
    public static final int CODE_LOGGED_IN_ON_ANOTHER_DEVICE = 2004;
    public static final int CODE_ACCOUNT_BLOCKED = 2005;

    /** One customer account and the state other areas keep for it. */
    public static class Account {
        public final String id = UUID.randomUUID().toString();
        public final String username;
        String password;
        String appId;
        public String temporaryPassword;
        boolean blocked;
        final List<JSONObject> history = new ArrayList<>();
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
    private final Map<String, Account> byExternalToken = new ConcurrentHashMap<>();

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
            record(account, "created");
            return account.toJson();
        });
        backEnd.route("account/login", call -> {
            Account account = byUsername.get(call.body.getString("username"));
            if (account == null || !account.password.equals(call.body.getString("password"))) {
                throw new BackEnd.BrokerException(CODE_BAD_CREDENTIALS, "Unknown user name or wrong password");
            }
            return logIn(call.requireDevice(), account, call.body.optBoolean("deviceChange")).toJson();
        });
        backEnd.route("account/loginWithExternalToken", call -> {
            Account account = byExternalToken.get(call.body.getString("externalToken"));
            if (account == null) {
                throw new BackEnd.BrokerException(CODE_BAD_CREDENTIALS, "Unknown external token");
            }
            return logIn(call.requireDevice(), account, call.body.optBoolean("deviceChange")).toJson();
        });
        backEnd.route("account/logout", call -> {
            Account account = requireAccount(call);
            byAppId.remove(account.appId);
            account.appId = null;
            record(account, "loggedOut");
            return new JSONObject();
        });
        backEnd.route("account/changePassword", call -> {
            Account account = requireAccount(call);
            if (!account.password.equals(call.body.getString("oldPassword"))) {
                throw new BackEnd.BrokerException(CODE_BAD_CREDENTIALS, "Wrong password");
            }
            account.password = call.body.getString("newPassword");
            record(account, "passwordChanged");
            return new JSONObject();
        });
        backEnd.route("account/resetPassword", call -> {
            call.requireDevice();
            Account account = byUsername.get(call.body.getString("username"));
            // An unknown user name is answered alike, so names cannot be probed.
            if (account != null) {
                account.password = account.temporaryPassword = UUID.randomUUID().toString();
                record(account, "passwordReset");
            }
            return new JSONObject();
        });
        backEnd.route("account/history", call -> {
            Account account = requireAccount(call);
            List<JSONObject> entries = new ArrayList<>();
            for (JSONObject entry : account.history) {
                long time = entry.getLong("time");
                if (time >= call.body.getLong("start") && time <= call.body.getLong("end")) {
                    entries.add(entry);
                }
            }
            int from = call.body.isNull("pageId") ? 0 : Integer.parseInt(call.body.getString("pageId"));
            int to = Math.min(entries.size(), from + call.body.getInt("size"));
            return new JSONObject().put("entries", new JSONArray(entries.subList(from, to)))
                    .put("nextPageId", to < entries.size() ? String.valueOf(to) : null);
        });
    }

    /** Lets the external token sign the account in, as an identity provider would. */
    public void addExternalToken(String externalToken, String username) {
        byExternalToken.put(externalToken, byUsername.get(username));
    }

    /** Blocks the account and ends its session. */
    public synchronized void block(String username) {
        Account account = byUsername.get(username);
        account.blocked = true;
        if (account.appId != null) {
            byAppId.remove(account.appId);
            account.appId = null;
        }
    }

    public Account account(String username) {
        return byUsername.get(username);
    }

    synchronized void record(Account account, String action) throws JSONException {
        account.history.add(new JSONObject().put("action", action).put("time", System.currentTimeMillis()));
    }

    synchronized Account logIn(String appId, Account account, boolean deviceChange)
            throws BackEnd.BrokerException, JSONException {
        if (account.blocked) {
            throw new BackEnd.BrokerException(CODE_ACCOUNT_BLOCKED, "The account is blocked");
        }
        if (account.appId != null && !account.appId.equals(appId)) {
            if (!deviceChange) {
                throw new BackEnd.BrokerException(CODE_LOGGED_IN_ON_ANOTHER_DEVICE,
                        "The account is logged in on another device");
            }
            byAppId.remove(account.appId);
        }
        account.appId = appId;
        byAppId.put(appId, account);
        record(account, "loggedIn");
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
