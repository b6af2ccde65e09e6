/*
 * Describes a station in final fields that are set once and read through getters; no field is
 * checked or derived. Only externalIds is marked nullable.
 */
package com.belsavik.talrovo.sdk.models.brand_data;

import java.math.BigDecimal;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * A station of the brand, as offered to the app for choosing a journey.
 */
public class Station {

    /**
     * A boxed Integer, so the id may be null and must be compared with equals, not ==.
     */
    private final Integer id;
    private final String name;
    private final String shortName;
    private final String longName;
    private final String zoneId;
    private final String subBrand;
    /**
     * Coordinates are BigDecimal, kept exactly as given with no rounding or range check.
     */
    private final BigDecimal lat;
    private final BigDecimal lon;
    private final boolean important;
    @Nullable
    private final Map<String, String> externalIds;

    /**
     * Every argument is stored as given.
     */
    public Station(Integer id, String name, String shortName, String longName, String zoneId, String subBrand,
                   BigDecimal lat, BigDecimal lon, boolean important, @Nullable Map<String, String> externalIds) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.longName = longName;
        this.zoneId = zoneId;
        this.subBrand = subBrand;
        this.lat = lat;
        this.lon = lon;
        this.important = important;
        // The map is kept by reference, so later changes to the caller's map show through
        // getExternalIds.
        this.externalIds = externalIds;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getSubBrand() {
        return subBrand;
    }

    public BigDecimal getLat() {
        return lat;
    }

    public BigDecimal getLon() {
        return lon;
    }

    public boolean isImportant() {
        return important;
    }

    /**
     * The station's ids in other systems, by id type; null when none are listed.
     */
    @Nullable
    public Map<String, String> getExternalIds() {
        return externalIds;
    }
}
