/*
 * Shared setup for plugin tests. Before each test it builds an AppCompatActivity and a Talrovo
 * plugin bound to that activity. call runs one action with a JSON argument array and collects the
 * answers in Results. It pumps until the first answer arrives and returns it as "OK ..." or "ERROR
 * ...". ok then checks for success and parses the payload.
 */
package com.talrovo.cordova;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.sdk.SdkTestBase;

import org.apache.cordova.*;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Runs plugin actions over a Robolectric activity against the back-end stand-in. */
public abstract class PluginTestBase extends SdkTestBase {
    /**
     * A JSON array with unquoted keys and single-quoted strings, which the org.json parser
     * accepts.
     */
    static final String INIT = "[{brandId:'sample',stage:'test',colorPrimary:'#112233',colorSecondary:'#445566',colorText:'#FFFFFF'}]";
    AppCompatActivity activity;
    Application app;
    Talrovo plugin;

    @Before
    public void startPlugin() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        app = activity.getApplication();
        plugin = newPlugin();
    }

    Talrovo newPlugin() {
        Talrovo talrovo = new Talrovo();
        // Initialises with the service name "Talrovo" and a null web view, so results only reach
        // the CallbackContext.
        talrovo.privateInitialize("Talrovo", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
        return talrovo;
    }

    static class Results extends CallbackContext {
        /**
         * A copy-on-write list, because answers can be added from threads other than the one
         * reading them.
         */
        final List<String> results = new CopyOnWriteArrayList<>();
        /**
         * Holds the keep-callback flag of the most recent result only.
         */
        boolean kept;

        Results() {
            super("test", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            kept = result.getKeepCallback();
            results.add((result.getStatus() == PluginResult.Status.OK.ordinal() ? "OK " : "ERROR ") + result.getMessage());
        }
    }

    /** Runs the action and waits for its first answer: "OK <payload>" or "ERROR <payload>". */
    static String call(Talrovo plugin, String action, String args) throws Exception {
        Results results = new Results();
        plugin.execute(action, new JSONArray(args), results);
        pumpUntil(() -> !results.results.isEmpty());
        return results.results.get(0);
    }

    String call(String action, String args) throws Exception {
        return call(plugin, action, args);
    }

    static JSONObject ok(String answer) throws Exception {
        assertTrue(answer, answer.startsWith("OK "));
        // Strips the "OK " prefix before the payload is parsed as a JSON object.
        return new JSONObject(answer.substring(3));
    }
}
