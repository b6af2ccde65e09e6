/*
 * Converts each TicketSummary with ticketSummaryToJson, and JsonConverter.listToJson gathers the
 * results.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.wallet.TicketSummary;

import java.util.List;

import org.apache.cordova.CallbackContext;

public class WalletContentsUseCaseCallback extends JsonUseCaseCallback<List<TicketSummary>> {
    public WalletContentsUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, tickets -> json.listToJson(tickets, json::ticketSummaryToJson));
    }
}
