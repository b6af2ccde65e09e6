/*
 * Answers a mobile barcode enrolment with the enrolled token's JSON, holding only its tokenId and
 * label.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;

public class EnrolMobileBarcodeUseCaseCallback extends JsonUseCaseCallback<BarcodeToken> {
    public EnrolMobileBarcodeUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::barcodeTokenToJson);
    }
}
