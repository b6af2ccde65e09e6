/*
 * Saves the RefundPreview in ObjectStorage.refundPreview, replacing any earlier preview, and then
 * converts it with JsonConverter.refundPreviewToJson.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.ticket.RefundPreview;

import org.apache.cordova.CallbackContext;

public class RequestTicketRefundPreviewCallback extends JsonUseCaseCallback<RefundPreview> {
    public RequestTicketRefundPreviewCallback(CallbackContext context, JsonConverter json) {
        super(context, json, preview -> {
            ObjectStorage.refundPreview = preview;
            return json.refundPreviewToJson(preview);
        });
    }
}
