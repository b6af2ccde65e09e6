/*
 * Converts the TopUpInfo with JsonConverter.topUpInfoToJson.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.storedvalue.TopUpInfo;

import org.apache.cordova.CallbackContext;

public class SvaGetTopUpInfoCallback extends JsonUseCaseCallback<TopUpInfo> {
    public SvaGetTopUpInfoCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::topUpInfoToJson);
    }
}
