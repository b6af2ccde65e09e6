package com.belsavik.talrovo.sdk.models.ticket;

import java.util.Date;

/** How long an activation lasts: the product's usage period, cut short by the ticket's end of validity. */
public class UsagePeriodInfo {

    private final long effectiveDurationMillis;
    private final Date expiryDate;

    public UsagePeriodInfo(long effectiveDurationMillis, Date expiryDate) {
        this.effectiveDurationMillis = effectiveDurationMillis;
        this.expiryDate = expiryDate;
    }

    public long getEffectiveDurationMillis() { return effectiveDurationMillis; }
    public Date getExpiryDate() { return expiryDate; }
}
