package com.talrovo.cordova;

import android.content.Context;
import android.content.SharedPreferences;

/** Flags the plugin keeps in the app's SharedPreferences. */
public class TalrovoFlags {
    private static final String PREFERENCES = "TalrovoFlags";
    private static final String SDK_INITIALISED = "sdkInitialised";

    private final SharedPreferences preferences;

    public TalrovoFlags(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** True once an SDK instance was built on this install; the legacy migration runs only before that. */
    public boolean getSdkInitialised() {
        return preferences.getBoolean(SDK_INITIALISED, false);
    }

    public void setSdkInitialised() {
        preferences.edit().putBoolean(SDK_INITIALISED, true).apply();
    }
}
