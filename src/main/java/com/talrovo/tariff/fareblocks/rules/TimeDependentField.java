package com.talrovo.tariff.fareblocks.rules;

/**
 * A rule condition decided by the timestamp alone.
 */
public interface TimeDependentField {

    boolean isEventWithinRange(long timestamp);
}
