package com.talrovo.tariff.fareblocks;

import java.util.Set;

/**
 * A request from the retail SDK: no line, direction, station or sub brand is known, so rules on
 * them evaluate as UNKNOWN.
 */
public class RetailSdkContext extends FareBlockContext {

    public RetailSdkContext(long timestamp, Set<Integer> hardcodedFareBlocks) {
        super(timestamp, hardcodedFareBlocks);
    }
}
