package com.belsavik.talrovo.sdk.models.ticket;

/** What refunding a ticket would pay back, in minor units, for the app to confirm. */
public class RefundPreview {

    private final String ticketId;
    private final int refundAmount;

    public RefundPreview(String ticketId, int refundAmount) {
        this.ticketId = ticketId;
        this.refundAmount = refundAmount;
    }

    public String getTicketId() { return ticketId; }
    public int getRefundAmount() { return refundAmount; }
}
