/*
 * Pairs a device type with the fare blocks that type may offer, copies them at construction into
 * an order-keeping, unmodifiable set, and compares instances by both values.
 */
package com.talrovo.tariff.fareblocks.rules;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The fare blocks a device of one type may offer for selection, in the given order.
 */
public final class SelectableFareBlocksByDeviceType {

    public final String deviceType;
    public final Set<Integer> fareBlocks;

    public SelectableFareBlocksByDeviceType(String deviceType, Set<Integer> fareBlocks) {
        this.deviceType = deviceType;
        // The LinkedHashSet copy keeps the caller's iteration order, drops duplicates and is not
        // affected by later changes to the passed set; a null set throws NullPointerException
        // here.
        this.fareBlocks = Collections.unmodifiableSet(new LinkedHashSet<>(fareBlocks));
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SelectableFareBlocksByDeviceType that = (SelectableFareBlocksByDeviceType) o;
        // Set equality ignores order, so blocks {1, 2} and {2, 1} for the same device type compare
        // equal.
        return Objects.equals(deviceType, that.deviceType) && fareBlocks.equals(that.fareBlocks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, fareBlocks);
    }
}
