/*
 * Converts the TicketDetails returned on activation with JsonConverter.ticketDetailsToJson.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.ticket.TicketDetails;

import org.apache.cordova.CallbackContext;

public class TicketConfirmActivationCallback extends JsonUseCaseCallback<TicketDetails> {
    public TicketConfirmActivationCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::ticketDetailsToJson);
    }
}
