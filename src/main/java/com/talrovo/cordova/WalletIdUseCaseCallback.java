/*
 * Returns the wallet id string unchanged as the result.
 */
package com.talrovo.cordova;

import org.apache.cordova.CallbackContext;

public class WalletIdUseCaseCallback extends JsonUseCaseCallback<String> {
    public WalletIdUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, walletId -> walletId);
    }
}
