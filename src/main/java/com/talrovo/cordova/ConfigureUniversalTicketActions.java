/*
 * Provides the titles of a ticket's action menu from a JSON array of action objects. When an
 * action is chosen, it sends the whole action object, together with the ticket id, as a kept
 * result on the stored callback context. Titles are resolved again on each request, and the action
 * list stays fixed for the life of the object. setCallbackContext must run before any selection,
 * because sendKept uses the stored context directly.
 */
package com.talrovo.cordova;

import android.content.res.Resources;

import com.belsavik.talrovo.sdk.AndroidTalroVoSdk;
import com.belsavik.talrovo.sdk.ui.configuration.UniversalTicketActionsProvider;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

/**
 * The ticket-screen actions of initUniversalTicket, JSON objects whose "title" is the text or the name of
 * an app string resource. A chosen one is sent, with the ticket id, to the latest showUniversalTicket call.
 */
public class ConfigureUniversalTicketActions implements UniversalTicketActionsProvider {
    private final JsonConverter jsonConverter;
    private final JSONArray actions;
    private final Resources resources;
    private final String packageName;
    /**
     * This is the only mutable field; each setCallbackContext replaces it, so selections go to
     * whichever context was set last.
     */
    private CallbackContext callbackContext;

    public ConfigureUniversalTicketActions(AndroidTalroVoSdk sdk, JsonConverter jsonConverter, JSONArray actions,
                                           Resources resources, String packageName) {
        this.jsonConverter = jsonConverter;
        this.actions = actions;
        this.resources = resources;
        this.packageName = packageName;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    @Override
    public List<String> getActionTitles(String ticketId) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < actions.length(); i++) {
            String title = actions.optJSONObject(i).optString("title");
            // getIdentifier returns 0 when the app package has no string resource of that name.
            // For example, a title "Share" with no such resource is shown as is, while
            // "action_share" matching a string resource shows that resource's localized text.
            int id = resources.getIdentifier(title, "string", packageName);
            titles.add(id == 0 ? title : resources.getString(id));
        }
        return titles;
    }

    @Override
    public void onActionSelected(String ticketId, int index) {
        // index is a position in the list built by getActionTitles, which follows the array's
        // order, so it picks the same action. An index out of range makes getJSONObject throw
        // JSONException, which sendKept turns into a kept ERROR result.
        JsonEventCallback.sendKept(callbackContext, () -> jsonConverter.ticketActionToJson(actions.getJSONObject(index), ticketId));
    }
}
