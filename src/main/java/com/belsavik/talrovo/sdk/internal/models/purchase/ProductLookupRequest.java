package com.belsavik.talrovo.sdk.internal.models.purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * Which products to look up: those with any of the selection keys and/or for a journey, on sale at
 * a time; a null criterion does not narrow the lookup.
 */
public class ProductLookupRequest {

    private final Map<String, Object> body = new HashMap<>();

    ProductLookupRequest(@Nullable List<String> selectionKeys, @Nullable Integer originStationId,
                         @Nullable Integer destinationStationId, long time) {
        body.put("selectionKeys", selectionKeys);
        body.put("originStationId", originStationId);
        body.put("destinationStationId", destinationStationId);
        body.put("time", time);
    }

    public Map<String, Object> toMap() {
        return body;
    }

    public static class Factory {
        public ProductLookupRequest create(@Nullable List<String> selectionKeys, @Nullable Integer originStationId,
                                           @Nullable Integer destinationStationId, long time) {
            return new ProductLookupRequest(selectionKeys, originStationId, destinationStationId, time);
        }
    }
}
