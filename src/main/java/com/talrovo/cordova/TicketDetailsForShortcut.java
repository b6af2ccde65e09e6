package com.talrovo.cordova;

/** The part of a ticket a launcher shortcut needs: the ticket it opens and its label. */
public class TicketDetailsForShortcut {
    private final String ticketId;
    private final String productName;

    public TicketDetailsForShortcut(String ticketId, String productName) {
        this.ticketId = ticketId;
        this.productName = productName;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getProductName() {
        return productName;
    }
}
