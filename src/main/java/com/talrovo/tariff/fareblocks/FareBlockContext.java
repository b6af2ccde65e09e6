package com.talrovo.tariff.fareblocks;

import java.util.Set;

/**
 * What fare blocks are worked out for: a moment in time plus blocks the caller already holds.
 */
public abstract class FareBlockContext {

    private final long timestamp;
    private final Set<Integer> hardcodedFareBlocks;

    protected FareBlockContext(long timestamp, Set<Integer> hardcodedFareBlocks) {
        this.timestamp = timestamp;
        this.hardcodedFareBlocks = hardcodedFareBlocks;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Block IDs that count as VALID whatever the rules say.
     */
    public Set<Integer> getHardcodedFareBlocks() {
        return hardcodedFareBlocks;
    }
}
