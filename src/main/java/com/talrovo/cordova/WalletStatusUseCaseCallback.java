/*
 * Converts the WalletStatus with JsonConverter.walletStatusToJson.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.wallet.WalletStatus;

import org.apache.cordova.CallbackContext;

public class WalletStatusUseCaseCallback extends JsonUseCaseCallback<WalletStatus> {
    public WalletStatusUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::walletStatusToJson);
    }
}
