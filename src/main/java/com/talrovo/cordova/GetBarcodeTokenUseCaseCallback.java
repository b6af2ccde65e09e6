package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;

public class GetBarcodeTokenUseCaseCallback extends JsonUseCaseCallback<BarcodeToken> {
    public GetBarcodeTokenUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::barcodeTokenToJson);
    }
}
