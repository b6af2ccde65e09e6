/*
 * Mutable form of one rule definition as bound from JSON, built through plain setters or through
 * fluent with and add methods that return the same instance. Its sets stay null until a setter
 * supplies one or the first add creates a HashSet, and setters keep the caller's set instead of
 * making a new one. asIndividualDefinition turns it into a RuleDefinition. Along the way it parses
 * date ranges, days of week and time ranges in the given time zone and passes the other sets
 * through, nulls included.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.DateRange;
import com.talrovo.tariff.fareblocks.rules.DayOfWeek;
import com.talrovo.tariff.fareblocks.rules.RuleDefinition;
import com.talrovo.tariff.fareblocks.rules.TimeRange;

import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

public class RuleDefinitionAsJson {
    
    private int id;
    private String name;
    private boolean invert;
    private boolean alwaysAccepted;

    private Set<String> lines;
    private Set<String> directions;
    private Set<String> stations;
    private Set<String> subBrands;
    /**
     * Kept as raw strings here; they are handed to the DateRange, DayOfWeek and TimeRange
     * constructors only in asIndividualDefinition.
     */
    private Set<String> dateRanges;
    private Set<String> daysOfWeek;
    private Set<String> timeRanges;
    /**
     * Each inner set is one group of fare block numbers; groups with the same members count as
     * one, since the outer set compares inner sets by content.
     */
    private Set<Set<Integer>> fareBlocks;
    
    /**
     * Starts a definition with only id and name set; every other field keeps its default of false
     * or null.
     */
    public static RuleDefinitionAsJson create(int id, String name) {
        return new RuleDefinitionAsJson().withId(id).withName(name);
    }

    public int getId() {
        return id;
    }
    
    public void setId(int value) {
        this.id = value;
    }
    
    public RuleDefinitionAsJson withId(int value) {
        setId(value);
        return this;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String value) {
        this.name = value;
    }
    
    public RuleDefinitionAsJson withName(String value) {
        setName(value);
        return this;
    }
    
    public boolean isInvert() {
        return invert;
    }
    
    public void setInvert(boolean value) {
        this.invert = value;
    }
    
    public RuleDefinitionAsJson withInvertFlag(boolean value) {
        setInvert(value);
        return this;
    }
    
    public boolean isAlwaysAccepted() {
        return alwaysAccepted;
    }
    
    public void setAlwaysAccepted(boolean value) {
        this.alwaysAccepted = value;
    }
    
    public RuleDefinitionAsJson withAlwaysAccepted(boolean value) {
        setAlwaysAccepted(value);
        return this;
    }
    
    public Set<String> getLines() {
        return lines;
    }
    
    /**
     * Creates the set on first use, so a definition with no lines keeps null here; a repeated
     * value is stored once.
     */
    public RuleDefinitionAsJson addLine(String value) {
        if (lines == null) {
            lines = new HashSet<String>();
            
        }
        lines.add(value);
        return this;
    }
    
    /**
     * Replaces any lines added so far; passing null returns the field to its unset state.
     */
    public void setLines(Set<String> value) {
        this.lines = value;
    }
    
    public Set<String> getDirections() {
        return directions;
    }
    
    public RuleDefinitionAsJson addDirection(String value) {
        if (directions == null) {
            directions = new HashSet<String>();
            
        }
        directions.add(value);
        return this;
    }
    
    public void setDirections(Set<String> value) {
        this.directions = value;
    }
    
    public Set<String> getStations() {
        return stations;
    }
    
    public RuleDefinitionAsJson addStation(String value) {
        if (stations == null) {
            stations = new HashSet<String>();
            
        }
        stations.add(value);
        return this;
    }
    
    public void setStations(Set<String> value) {
        this.stations = value;
    }

    public Set<String> getSubBrands() {
        return subBrands;
    }
    
    public RuleDefinitionAsJson addSubBrand(String value) {
        if (subBrands == null) {
            subBrands = new HashSet<String>();
            
        }
        subBrands.add(value);
        return this;
    }
    
    public void setSubBrands(Set<String> value) {
        this.subBrands = value;
    }
    
    public Set<String> getDateRanges() {
        return dateRanges;
    }
    
    public RuleDefinitionAsJson addDateRange(String value) {
        if (dateRanges == null) {
            dateRanges = new HashSet<String>();
        }
        dateRanges.add(value);
        return this;
    }

    public void setDateRanges(Set<String> value) {
        this.dateRanges = value;
    }

    public Set<String> getDaysOfWeek() {
        return daysOfWeek;
    }
    
    public RuleDefinitionAsJson addDayOfWeek(String value) {
        if (daysOfWeek == null) {
            daysOfWeek = new HashSet<String>();
        }
        daysOfWeek.add(value);
        return this;
    }
    
    public void setDaysOfWeek(Set<String> value) {
        this.daysOfWeek = value;
    }

    public Set<String> getTimeRanges() {
        return timeRanges;
    }
    
    public RuleDefinitionAsJson addTimeRange(String value) {
        if (timeRanges == null) {
            timeRanges = new HashSet<String>();
        }
        timeRanges.add(value);
        return this;
    }
    
    public void setTimeRanges(Set<String> value) {
        this.timeRanges = value;
    }
    
    public Set<Set<Integer>> getFareBlocks() {
        return fareBlocks;
    }
    
    /**
     * Copies the numbers into a new set, so order and repeats are lost: 3, 1, 3 becomes the group
     * {1, 3}.
     */
    public RuleDefinitionAsJson addFareBlockGroup(int...fareBlockGroup) {
        Set<Integer> set = new HashSet<Integer>();
        for (int i = 0 ; i < fareBlockGroup.length ; i++) {
            set.add(fareBlockGroup[i]);
        }
        return addFareBlockGroup(set);
    }
    
    /**
     * The group is held by reference inside a HashSet, so changing it afterwards alters its hash
     * and can break lookups in fareBlocks.
     */
    public RuleDefinitionAsJson addFareBlockGroup(Set<Integer> fareBlockGroup) {
        if (fareBlocks == null) {
            fareBlocks = new HashSet<Set<Integer>>();
        }
        fareBlocks.add(fareBlockGroup);
        return this;
    }

    public void setFareBlocks(Set<Set<Integer>> fareBlocks) {
        this.fareBlocks = fareBlocks;
    }
    
    /**
     * Converts the three time-based sets again on each call, so calling it with another zone
     * yields a definition in that zone; the other sets are passed as they are, possibly null.
     */
    public RuleDefinition asIndividualDefinition(TimeZone timeZone) {
        return new RuleDefinition(
            this.id, 
            this.name, 
            this.invert, 
            this.alwaysAccepted, 
            this.lines, 
            this.directions, 
            this.stations, 
            this.subBrands, 
            convertDateRanges(timeZone), 
            convertDaysOfWeek(timeZone), 
            convertTimeRanges(timeZone), 
            this.fareBlocks);
    }

    /**
     * Returns an empty set, never null, when no time ranges were given; results are merged
     * according to TimeRange's equality.
     */
    private Set<TimeRange> convertTimeRanges(TimeZone timeZone) {
        Set<TimeRange> set = new HashSet<TimeRange>();
        if (timeRanges != null) {
            for (String ts : timeRanges) {
                set.add(new TimeRange(ts, timeZone));
            }
        }
        return set;
    }
    
    /**
     * Follows the same empty-not-null rule as convertTimeRanges, with each string parsed as a
     * DateRange in timeZone.
     */
    private Set<DateRange> convertDateRanges(TimeZone timeZone) {
        Set<DateRange> set = new HashSet<DateRange>();
        if (dateRanges != null) {
            for (String ds : dateRanges) {
                set.add(new DateRange(ds, timeZone));
            }
        }
        return set;
    }

    private Set<DayOfWeek> convertDaysOfWeek(TimeZone timeZone) {
        Set<DayOfWeek> set = new HashSet<DayOfWeek>();
        if (daysOfWeek != null) {
            for (String ds : daysOfWeek) {
                set.add(new DayOfWeek(ds, timeZone));
            }
        }
        return set;
    }
}
