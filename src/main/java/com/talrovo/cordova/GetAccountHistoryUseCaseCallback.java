/*
 * Passes the account history string through unchanged as the success message; a null response
 * gives success with no payload.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class GetAccountHistoryUseCaseCallback extends JsonUseCaseCallback<String> {
    public GetAccountHistoryUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, response -> response);
    }
}
