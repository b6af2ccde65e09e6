/*
 * Event callbacks that turn each SDK event into JSON and send it on one callback context with
 * keepCallback set, so a single JavaScript callback receives every later event. sendKept, which
 * does the sending, is also used by the ticket-action provider for its selections. A failure to
 * build JSON still sends a kept ERROR result, so the subscription survives it.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.Event;
import com.belsavik.talrovo.sdk.platform.events.EventCallback;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONException;
import org.json.JSONObject;

/** Sends each event to the onEvent call's context. */
public class JsonEventCallback<E extends Event> implements EventCallback<E> {
    private final CallbackContext callbackContext;
    private final JsonConverter jsonConverter;

    protected JsonEventCallback(CallbackContext callbackContext, JsonConverter jsonConverter) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
    }

    @Override
    public void onEvent(E event) {
        sendKept(callbackContext, () -> jsonConverter.eventToJson(event));
    }

    /**
     * Building the JSON inside sendKept lets it catch the JSONException in one place rather than
     * at every caller.
     */
    interface Json {
        JSONObject get() throws JSONException;
    }

    /** Sends the JSON, keeping the context open. */
    static void sendKept(CallbackContext callbackContext, Json json) {
        PluginResult result;
        try {
            result = new PluginResult(PluginResult.Status.OK, json.get());
        } catch (JSONException e) {
            // Only JSON-building failures are caught here; the error result is still kept open
            // below, so later events keep arriving.
            result = new PluginResult(PluginResult.Status.ERROR, "Error creating JSON");
        }
        // Without keepCallback, the Cordova bridge drops the JavaScript callback after the first
        // result, and any later event or selection would be lost.
        result.setKeepCallback(true);
        callbackContext.sendPluginResult(result);
    }
}
