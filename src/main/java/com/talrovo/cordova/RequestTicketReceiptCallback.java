/*
 * Its converter ignores the Void result and always yields null, so a receipt request reports no
 * data.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class RequestTicketReceiptCallback extends JsonUseCaseCallback<Void> {
    public RequestTicketReceiptCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
