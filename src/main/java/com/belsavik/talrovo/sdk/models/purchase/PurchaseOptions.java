package com.belsavik.talrovo.sdk.models.purchase;

import java.util.Collections;
import java.util.List;

public class PurchaseOptions {

    private List<String> supported3DSVersions = Collections.emptyList();

    /**
     * The 3-D Secure versions the app can show a challenge for.
     */
    public void setSupported3DSVersions(List<String> supported3DSVersions) {
        this.supported3DSVersions = supported3DSVersions;
    }

    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }
}
