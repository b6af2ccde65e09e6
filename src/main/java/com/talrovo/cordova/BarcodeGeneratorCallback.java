/*
 * When the use case delivers a barcode generator, this callback asks it for the primary barcode.
 * It then answers with that barcode's JSON, or fails the call with the generation error.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeGenerationResult;
import com.belsavik.talrovo.sdk.jobs.barcode.BarcodeInternalGenerator;

import org.apache.cordova.CallbackContext;

/** Answers with the ticket's primary barcode as of now. */
public class BarcodeGeneratorCallback extends JsonUseCaseCallback<BarcodeInternalGenerator> {
    public BarcodeGeneratorCallback(CallbackContext context, JsonConverter json) {
        super(context, json, generator -> {
            BarcodeGenerationResult result = generator.getPrimaryBarcode(false);
            // Returning the Error, not JSON, makes JsonUseCaseCallback send it through onError, so
            // a failed generation reaches JavaScript as an error.
            return result.hasFailed() ? result.getError() : json.barcodeToJson(result.getBarcode());
        });
    }
}
