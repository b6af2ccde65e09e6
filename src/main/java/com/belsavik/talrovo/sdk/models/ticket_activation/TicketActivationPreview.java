package com.belsavik.talrovo.sdk.models.ticket_activation;

import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo;

/** The usage period activating a ticket now would give, for the app to confirm. */
public class TicketActivationPreview {

    private final String ticketId;
    private final UsagePeriodInfo usagePeriodInfo;

    public TicketActivationPreview(String ticketId, UsagePeriodInfo usagePeriodInfo) {
        this.ticketId = ticketId;
        this.usagePeriodInfo = usagePeriodInfo;
    }

    public String getTicketId() { return ticketId; }
    public UsagePeriodInfo getUsagePeriodInfo() { return usagePeriodInfo; }
}
