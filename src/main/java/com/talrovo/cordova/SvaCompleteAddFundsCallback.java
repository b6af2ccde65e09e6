/*
 * Converts the TopUpResult of a completed add-funds call with JsonConverter.topUpResultToJson.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.storedvalue.TopUpResult;

import org.apache.cordova.CallbackContext;

public class SvaCompleteAddFundsCallback extends JsonUseCaseCallback<TopUpResult> {
    public SvaCompleteAddFundsCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::topUpResultToJson);
    }
}
