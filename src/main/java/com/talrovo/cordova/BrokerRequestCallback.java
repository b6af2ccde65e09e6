/*
 * Passes the broker's string response through unchanged as the success message; a null response
 * gives success with no payload.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class BrokerRequestCallback extends JsonUseCaseCallback<String> {
    public BrokerRequestCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> response);
    }
}
