package com.belsavik.talrovo.sdk.internal.models.brand_data;

import java.util.List;

/**
 * A line of the brand's network and the ids of its stations, in order along the line.
 */
public class Line {

    private final Integer lineId;
    private final String name;
    private final List<Integer> stationIds;

    public Line(Integer lineId, String name, List<Integer> stationIds) {
        this.lineId = lineId;
        this.name = name;
        this.stationIds = stationIds;
    }

    public Integer getLineId() {
        return lineId;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getStationIds() {
        return stationIds;
    }
}
