package com.belsavik.talrovo.sdk.platform.info;

import android.os.Build;

public class AndroidOSVersionSupplier {

    /**
     * The API level of the device's Android version.
     */
    public int get() {
        return Build.VERSION.SDK_INT;
    }
}
