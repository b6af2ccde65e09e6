/*
 * Holds an immutable station record that is created only through its Builder. The Builder takes
 * the id up front and gathers the other fields through chained setters, and build copies them into
 * a new instance. toStation turns the record into the public Station, passing every field except
 * the hidden flag. Fields never set stay null, and both flags stay false.
 */
package com.belsavik.talrovo.sdk.internal.models.brand_data;

import com.belsavik.talrovo.sdk.models.brand_data.Station;

import java.math.BigDecimal;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * A station as the brand data lists it. Hidden stations are kept but never offered in lists.
 */
public class StationInternal {

    private final Integer stationId;
    private final String name;
    private final String shortName;
    private final String longName;
    private final String zoneId;
    private final String subBrand;
    private final BigDecimal lat;
    private final BigDecimal lon;
    private final boolean hidden;
    private final boolean important;
    /**
     * The map is stored as given, without a copy, and is null when no external ids were set.
     */
    @Nullable
    private final Map<String, String> externalIds;

    /**
     * Reads the builder's fields once, so later setter calls do not change this station, though
     * the map object is still shared.
     */
    private StationInternal(Builder builder) {
        stationId = builder.stationId;
        name = builder.name;
        shortName = builder.shortName;
        longName = builder.longName;
        zoneId = builder.zoneId;
        subBrand = builder.subBrand;
        lat = builder.lat;
        lon = builder.lon;
        hidden = builder.hidden;
        important = builder.important;
        externalIds = builder.externalIds;
    }

    public Integer getStationId() {
        return stationId;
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

    public boolean isHidden() {
        return hidden;
    }

    public boolean isImportant() {
        return important;
    }

    @Nullable
    public Map<String, String> getExternalIds() {
        return externalIds;
    }

    /**
     * The public form of this station.
     */
    public Station toStation() {
        // The hidden flag is not passed on, so a Station cannot show whether it was hidden; unset
        // coordinates pass through as null.
        return new Station(stationId, name, shortName, longName, zoneId, subBrand, lat, lon, important, externalIds);
    }

    public static class Builder {
        /**
         * Final and set only in the constructor, so every station from one builder has the same
         * id.
         */
        private final Integer stationId;
        private String name;
        private String shortName;
        private String longName;
        private String zoneId;
        private String subBrand;
        private BigDecimal lat;
        private BigDecimal lon;
        private boolean hidden;
        private boolean important;
        private Map<String, String> externalIds;

        public Builder(Integer stationId) {
            this.stationId = stationId;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setShortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public Builder setLongName(String longName) {
            this.longName = longName;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setSubBrand(String subBrand) {
            this.subBrand = subBrand;
            return this;
        }

        public Builder setLat(BigDecimal lat) {
            this.lat = lat;
            return this;
        }

        public Builder setLon(BigDecimal lon) {
            this.lon = lon;
            return this;
        }

        /**
         * A missing flag means false.
         */
        public Builder setHidden(@Nullable Boolean hidden) {
            // Boolean.TRUE.equals treats null and FALSE alike, so a missing flag becomes false
            // without unboxing a null.
            this.hidden = Boolean.TRUE.equals(hidden);
            return this;
        }

        /**
         * A missing flag means false.
         */
        public Builder setImportant(@Nullable Boolean important) {
            this.important = Boolean.TRUE.equals(important);
            return this;
        }

        public Builder setExternalIds(@Nullable Map<String, String> externalIds) {
            this.externalIds = externalIds;
            return this;
        }

        /**
         * Each call makes a new station, so one builder can yield several stations that differ
         * only in the setters called between builds.
         */
        public StationInternal build() {
            return new StationInternal(this);
        }
    }
}
