/*
 * Pairs the station list with the line list, where lines refer to stations by id, and keeps both
 * lists exactly as passed in, without copying.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import java.util.List;

/**
 * The brand's stations and the lines that join them.
 */
public class StationsResponse {

    private final List<StationInternal> stations;
    private final List<Line> lines;

    public StationsResponse(List<StationInternal> stations, List<Line> lines) {
        this.stations = stations;
        this.lines = lines;
    }

    public List<StationInternal> getStations() {
        return stations;
    }

    public List<Line> getLines() {
        return lines;
    }
}
