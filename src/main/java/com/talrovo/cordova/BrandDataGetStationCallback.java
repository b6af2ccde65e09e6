/*
 * Answers a single-station lookup with that station's JSON, which includes externalIds only when
 * the station has them.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import org.apache.cordova.CallbackContext;

public class BrandDataGetStationCallback extends JsonUseCaseCallback<Station> {
    public BrandDataGetStationCallback(CallbackContext context, JsonConverter json) {
        super(context, json, json::stationToJson);
    }
}
