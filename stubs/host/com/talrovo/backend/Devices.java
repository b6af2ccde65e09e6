// Stands in for the ticketing back end: device registration and sessions.
package com.talrovo.backend;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Devices install (the back end issues an app id for the device's password) and log in (app id and
 * password give a session token that lasts {@link #SESSION_MILLIS}). A request whose session token is
 * unknown or expired is answered {@link #CODE_BAD_SESSION_TOKEN}.
 */
public class Devices {

    public static final int CODE_BAD_SESSION_TOKEN = 1001;
    public static final int CODE_BAD_CREDENTIALS = 1002;
    static final long SESSION_MILLIS = 30 * 60 * 1000;

    private final BackEnd backEnd;
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private static class Session {
        final String appId;
        final long expiresAt;

        Session(String appId, long expiresAt) {
            this.appId = appId;
            this.expiresAt = expiresAt;
        }
    }

    Devices(BackEnd backEnd) {
        this.backEnd = backEnd;
    }

    void addRoutes() {
        backEnd.route("device/install", call -> {
            String appId = UUID.randomUUID().toString();
            passwords.put(appId, call.body.getString("password"));
            return new JSONObject().put("appId", appId);
        });
        backEnd.route("device/login", call -> {
            String appId = call.body.getString("appId");
            if (!call.body.getString("password").equals(passwords.get(appId))) {
                throw new BackEnd.BrokerException(CODE_BAD_CREDENTIALS, "Unknown app id or wrong password");
            }
            String sessionToken = UUID.randomUUID().toString();
            sessions.put(sessionToken, new Session(appId, System.currentTimeMillis() + SESSION_MILLIS));
            return new JSONObject().put("sessionToken", sessionToken);
        });
    }

    String appIdForSession(String sessionToken) throws BackEnd.BrokerException {
        Session session = sessionToken == null ? null : sessions.get(sessionToken);
        if (session == null || session.expiresAt <= System.currentTimeMillis()) {
            throw new BackEnd.BrokerException(CODE_BAD_SESSION_TOKEN, "Session token unknown or expired");
        }
        return session.appId;
    }

    /** Registers a device as an earlier app installation did. */
    public void addDevice(String appId, String password) {
        passwords.put(appId, password);
    }

    public int sessionCount() {
        return sessions.size();
    }

    /** Ends every session now, as if they had expired. */
    public void expireSessions() {
        sessions.clear();
    }
}
