/*
 * Binds one device type and its fare block ids from JSON and converts them into the rules model.
 * The LinkedHashSet keeps the ids in the order they were added, but equals and hashCode compare
 * the set by content only.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

public class SelectableFareBlocksByDeviceTypeAsJson {

    /**
     * Public fields allow direct JSON binding.
     */
    public String deviceType;
    public Set<Integer> fareBlocks = new LinkedHashSet<Integer>();

    public SelectableFareBlocksByDeviceType createSelectableFareBlocksByDeviceType() {
        // Passes this object's own fareBlocks set and deviceType to the rules constructor.
        return new SelectableFareBlocksByDeviceType(deviceType, fareBlocks);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means an instance of a subclass is never equal to an instance of
        // this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SelectableFareBlocksByDeviceTypeAsJson that = (SelectableFareBlocksByDeviceTypeAsJson) o;
        return Objects.equals(deviceType, that.deviceType) && Objects.equals(fareBlocks, that.fareBlocks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(deviceType, fareBlocks);
    }
}
