package com.belsavik.talrovo.sdk.error.ticket;

import com.belsavik.talrovo.sdk.error.Error;

/** A ticket that is not in the wallet, or cannot be used as asked. */
public class TicketError extends Error {

    public static final String DOMAIN = "ticket";
    public static final String VALIDATION_DOMAIN = "ticket.validation";
    public static final int CODE_TICKET_NOT_FOUND = 1;
    /** In the validation domain: only an active ticket has a barcode. */
    public static final int CODE_TICKET_NOT_ACTIVE = 101;

    public TicketError(String domain, int code, String description) {
        super(domain, code, description, null);
    }
}
