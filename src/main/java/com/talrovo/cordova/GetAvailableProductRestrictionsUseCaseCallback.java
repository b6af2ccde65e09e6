/*
 * Answers with the available product restrictions as a JSON array, in list order, each element
 * holding just the restriction's id and name.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.account.ProductRestriction;

import java.util.List;

import org.apache.cordova.CallbackContext;

public class GetAvailableProductRestrictionsUseCaseCallback extends JsonUseCaseCallback<List<ProductRestriction>> {
    public GetAvailableProductRestrictionsUseCaseCallback(CallbackContext context, JsonConverter json) {
        super(context, json, restrictions -> json.listToJson(restrictions, json::productRestrictionToJson));
    }
}
