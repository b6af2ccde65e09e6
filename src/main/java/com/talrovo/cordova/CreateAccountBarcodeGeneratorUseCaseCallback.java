/*
 * Stores the delivered account barcode generator in a field on the plugin and answers the call
 * with a bare success instead of the generator's data. Each new response replaces the generator
 * stored before.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.generators.abt.AccountBarcodeGenerator;

import org.apache.cordova.CallbackContext;

/** Keeps the generator in the plugin for generateAccountBarcode. */
public class CreateAccountBarcodeGeneratorUseCaseCallback extends JsonUseCaseCallback<AccountBarcodeGenerator> {
    public CreateAccountBarcodeGeneratorUseCaseCallback(CallbackContext context, JsonConverter json, Talrovo plugin) {
        super(context, json, generator -> {
            plugin.accountBarcodeGenerator = generator;
            return null;
        });
    }
}
