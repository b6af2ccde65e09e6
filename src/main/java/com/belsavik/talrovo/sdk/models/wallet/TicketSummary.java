package com.belsavik.talrovo.sdk.models.wallet;

import java.util.Collections;
import java.util.Map;

/** A ticket in brief: its values by the names of the builder's setters ("fareType" for setFareType). */
public class TicketSummary {

    private final Map<String, Object> values;

    public TicketSummary(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    public Map<String, Object> getValues() { return values; }
}
