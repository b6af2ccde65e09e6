/*
 * Runs the actions in a JSON script through the Talrovo plugin and prints each answer, as a host
 * app would. It starts the back end on port 18099 and installs AndroidKeyStoreStandIn. It
 * registers the activity as the launcher and then executes each [action, args] pair in order.
 * After each action it waits for an answer and prints the dynamic shortcuts whenever they change.
 * If the action started an activity, it builds that screen and prints the text it shows.
 */
package com.talrovo.cordova;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belsavik.talrovo.stubs.AndroidKeyStoreStandIn;
import com.talrovo.backend.BackEnd;

import org.apache.cordova.*;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

/** A Cordova app's part: runs the script's [action, args] pairs through the plugin, printing each answer. */
@RunWith(RobolectricTestRunner.class)
public class TalrovoHostExample {

    @Test
    public void run() throws Exception {
        BackEnd backEnd = BackEnd.start(18099);
        AndroidKeyStoreStandIn.install();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Registered before the plugin is created, so lookups of the app's launcher activity
        // resolve to this one.
        registerAsLauncher(activity);
        // Holds the last shortcut listing printed, so a listing is printed again only when it
        // changes.
        String shortcuts = "";
        Talrovo plugin = new Talrovo();
        plugin.privateInitialize("Talrovo", new CordovaInterfaceImpl(activity), null, new CordovaPreferences());
        // The system property "script" names a file that holds a JSON array of [action,
        // argumentArray] pairs.
        JSONArray script = new JSONArray(Files.readString(Path.of(System.getProperty("script"))));
        for (int i = 0; i < script.length(); i++) {
            String action = script.getJSONArray(i).getString(0);
            AtomicBoolean answered = new AtomicBoolean();
            // Every result marks the action as answered and prints it, including any later results
            // for the same action.
            plugin.execute(action, script.getJSONArray(i).getJSONArray(1), new CallbackContext(action, null) {
                @Override
                public void sendPluginResult(PluginResult result) {
                    answered.set(true);
                    boolean ok = result.getStatus() == PluginResult.Status.OK.ordinal();
                    System.out.println(action + (ok ? " OK " : " ERROR ") + result.getMessage());
                }
            });
            pump(answered);
            StringBuilder now = new StringBuilder();
            for (ShortcutInfo shortcut : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
                now.append("  shortcut: ").append(shortcut.getId()).append(' ').append(shortcut.getShortLabel()).append('\n');
            }
            if (!now.toString().equals(shortcuts)) {
                System.out.print(shortcuts = now.toString());
            }
            // Each started activity is taken once, built from its own intent and set up like a
            // real launch.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                View view = Robolectric.buildActivity(screen, started).setup().get().getWindow().getDecorView();
                // A fresh flag that is never set makes pump run all 300 rounds, about three
                // seconds, so the screen can load before its text is printed.
                pump(new AtomicBoolean());
                printTexts(view);
            }
        }
        backEnd.stop();
    }

    /** Makes the activity the app's MAIN/LAUNCHER one, as a Cordova app's manifest does. */
    static void registerAsLauncher(Activity activity) throws Exception {
        ComponentName launcher = new ComponentName(activity, activity.getClass());
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
    }

    private static void pump(AtomicBoolean answered) throws InterruptedException {
        // Stops when an answer arrives or after 300 rounds of idling the main looper with a 10 ms
        // sleep, about three seconds.
        for (int i = 0; i < 300 && !answered.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void printTexts(View view) {
        // Prints only shown TextViews with non-empty text, walking the tree depth-first in child
        // order.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  screen: " + ((TextView) view).getText());
        }
        // The instanceof check in the loop condition makes leaf views skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
