/*
 * Converts TicketDetails with JsonConverter.ticketDetailsToJson, the same converter the activation
 * callback uses.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import org.apache.cordova.CallbackContext;

public class TicketDetailsUseCaseCallback extends JsonUseCaseCallback<TicketDetails> {
    public TicketDetailsUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::ticketDetailsToJson);
    }
}
