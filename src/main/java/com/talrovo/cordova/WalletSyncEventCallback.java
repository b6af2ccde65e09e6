/*
 * Passes only the context and converter to JsonEventCallback, with no conversion function of its
 * own.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.platform.events.WalletSyncEvent;

import org.apache.cordova.CallbackContext;

public class WalletSyncEventCallback extends JsonEventCallback<WalletSyncEvent> {
    public WalletSyncEventCallback(CallbackContext context, JsonConverter json) {
        super(context, json);
    }
}
