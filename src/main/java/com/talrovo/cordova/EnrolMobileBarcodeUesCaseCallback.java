package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;

public class EnrolMobileBarcodeUesCaseCallback extends JsonUseCaseCallback<BarcodeToken> {
    public EnrolMobileBarcodeUesCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::barcodeTokenToJson);
    }
}
