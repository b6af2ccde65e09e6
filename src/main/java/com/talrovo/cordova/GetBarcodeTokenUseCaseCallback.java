/*
 * Answers with the enrolled barcode token's JSON. A null token is replaced by the noBarcodeToken
 * error, which sends the call down the failure path instead of answering success with nothing.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.error.abt.AccountBasedTicketingError;
import com.belsavik.talrovo.sdk.models.abt.BarcodeToken;

import org.apache.cordova.CallbackContext;

/** No enrolled token fails as getAccountBarcodeGenerator does. */
public class GetBarcodeTokenUseCaseCallback extends JsonUseCaseCallback<BarcodeToken> {
    public GetBarcodeTokenUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json,
                token -> token != null ? json.barcodeTokenToJson(token) : AccountBasedTicketingError.noBarcodeToken());
    }
}
