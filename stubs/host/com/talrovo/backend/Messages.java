// Stands in for the ticketing back end: the brand's in-app messages.
package com.talrovo.backend;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The brand's main in-app messages, newest last; the main message is the newest one.
 */
public class Messages {

    public static final int CODE_NO_MESSAGE = 3001;

    public final List<String> mainMessages = new CopyOnWriteArrayList<>();

    void addRoutes(BackEnd backEnd) {
        backEnd.route("messages/main", call -> {
            call.requireDevice();
            if (mainMessages.isEmpty()) {
                throw new BackEnd.BrokerException(CODE_NO_MESSAGE, "The brand has no main message");
            }
            return new JSONObject().put("message", mainMessages.get(mainMessages.size() - 1));
        });
    }
}
