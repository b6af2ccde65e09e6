package com.belsavik.talrovo.sdk.platform.info;

import android.content.Context;
import android.provider.Settings;

public class AndroidDeviceIdSupplier {

    private final Context context;

    public AndroidDeviceIdSupplier(Context context) {
        this.context = context;
    }

    /**
     * The device's Android ID, which stays the same for this app until a factory reset.
     */
    public String get() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
