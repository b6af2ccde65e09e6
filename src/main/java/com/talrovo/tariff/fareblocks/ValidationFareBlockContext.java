/*
 * Adds the place of a validation to the time and hardcoded blocks in FareBlockContext.
 * RuleValidity.isValidForContext accepts only a sure VALID for this type, never UNKNOWN. The four
 * strings are stored as given, without null checks.
 */
package com.talrovo.tariff.fareblocks;

import java.util.Set;

/**
 * A validation at a known place: every rule condition can be decided.
 */
public class ValidationFareBlockContext extends FareBlockContext {

    private final String line;
    private final String direction;
    private final String station;
    private final String subBrand;

    public ValidationFareBlockContext(String line, String direction, String station, String subBrand,
                                      long timestamp, Set<Integer> hardcodedFareBlocks) {
        // The superclass keeps the timestamp and the hardcoded block set as passed.
        super(timestamp, hardcodedFareBlocks);
        this.line = line;
        this.direction = direction;
        this.station = station;
        this.subBrand = subBrand;
    }

    public String getLine() {
        return line;
    }

    public String getDirection() {
        return direction;
    }

    public String getStation() {
        return station;
    }

    public String getSubBrand() {
        return subBrand;
    }
}
