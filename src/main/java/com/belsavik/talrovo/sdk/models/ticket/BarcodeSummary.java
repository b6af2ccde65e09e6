/*
 * Holds only a barcode's optional name, fixed when the summary is built.
 */
package com.belsavik.talrovo.sdk.models.ticket;

import javax.annotation.Nullable;

public class BarcodeSummary {

    @Nullable private final String name;

    public BarcodeSummary(@Nullable String name) {
        this.name = name;
    }

    @Nullable public String getName() { return name; }
}
