/*
 * Adapts the SDK's one-shot use-case callback to a CallbackContext. onResponse maps the result
 * through the given ToJson and picks the success overload by the mapped type. Both onError and an
 * Error returned by the mapper end in an error result that carries errorToJson. These results are
 * not kept, so each context gets exactly one answer.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.UseCaseCallback;
import com.belsavik.talrovo.sdk.error.Error;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Answers a Cordova call with a use case's result as JSON, or with its error's JSON. */
public class JsonUseCaseCallback<T> implements UseCaseCallback<T> {
    private final CallbackContext callbackContext;
    private final JsonConverter jsonConverter;
    private final JsonConverter.ToJson<T> toJson;

    /** @param toJson gives a JSONObject, JSONArray or String; null answers success without a payload, an Error fails. */
    protected JsonUseCaseCallback(CallbackContext callbackContext, JsonConverter jsonConverter, JsonConverter.ToJson<T> toJson) {
        this.callbackContext = callbackContext;
        this.jsonConverter = jsonConverter;
        this.toJson = toJson;
    }

    @Override
    public void onResponse(T response) {
        try {
            Object json = toJson.toJson(response);
            // The checks run in a fixed order. JSONObject and JSONArray come first; next comes
            // Error, which lets a mapper turn a delivered response into a failure. Any other
            // non-null value must be a String, or the cast throws ClassCastException.
            if (json instanceof JSONObject) {
                callbackContext.success((JSONObject) json);
            } else if (json instanceof JSONArray) {
                callbackContext.success((JSONArray) json);
            } else if (json instanceof Error) {
                onError((Error) json);
            } else if (json != null) {
                callbackContext.success((String) json);
            } else {
                // A null from the mapper, as with Void responses or a generator kept on the
                // plugin, gives success with no payload.
                callbackContext.success();
            }
        } catch (JSONException e) {
            // Only JSON-building failures land here, and they are answered with a plain string
            // instead of an error object.
            callbackContext.error("Error creating JSON");
        }
    }

    @Override
    public void onError(Error error) {
        try {
            // The error object carries domain, code and description, plus a nested cause chain
            // when the error has one.
            callbackContext.error(jsonConverter.errorToJson(error));
        } catch (JSONException e) {
            // If the error itself cannot be written as JSON, the call still fails, with a plain
            // string.
            callbackContext.error("Error creating JSON");
        }
    }
}
