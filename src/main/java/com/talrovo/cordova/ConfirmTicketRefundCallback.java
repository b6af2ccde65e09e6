/*
 * Answers a refund confirmation with a bare success, because the mapper returns null and no
 * payload is sent.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class ConfirmTicketRefundCallback extends JsonUseCaseCallback<Void> {
    public ConfirmTicketRefundCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> null);
    }
}
