/*
 * Answers with the destination stations as a JSON array, in list order, each element in the same
 * shape stationToJson gives a single station.
 */
package com.talrovo.cordova;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.util.List;

import org.apache.cordova.CallbackContext;

public class BrandDataGetDestinationStationsCallback extends JsonUseCaseCallback<List<Station>> {
    public BrandDataGetDestinationStationsCallback(CallbackContext context, JsonConverter json) {
        super(context, json, stations -> json.listToJson(stations, json::stationToJson));
    }
}
