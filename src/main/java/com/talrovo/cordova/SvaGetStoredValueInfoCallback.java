/*
 * Converts the StoredValueInfo the call yields with JsonConverter.storedValueInfoToJson, passed as
 * a method reference.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.storedvalue.StoredValueInfo;

import org.apache.cordova.CallbackContext;

public class SvaGetStoredValueInfoCallback extends JsonUseCaseCallback<StoredValueInfo> {
    public SvaGetStoredValueInfoCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::storedValueInfoToJson);
    }
}
