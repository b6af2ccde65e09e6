/*
 * Wraps the generator's colours in a new JSONArray rather than calling JsonConverter, so the
 * converter argument passes straight through to JsonUseCaseCallback.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.generators.ticket.VisualValidationColoursGenerator;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;

public class TicketVisualValidationColoursCallback extends JsonUseCaseCallback<VisualValidationColoursGenerator> {
    public TicketVisualValidationColoursCallback(CallbackContext context, JsonConverter json) {
        super(context, json, generator -> new JSONArray(generator.getColours()));
    }
}
