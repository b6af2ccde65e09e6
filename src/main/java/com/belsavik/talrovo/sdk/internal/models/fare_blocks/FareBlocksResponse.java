/*
 * Holds the list of fare-block rule versions and stores and returns it without copying.
 */
package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import java.util.List;

/**
 * The versions of the brand's fare-block rules.
 */
public class FareBlocksResponse {

    private final List<VersionedFareBlock> versionedFareBlocks;

    public FareBlocksResponse(List<VersionedFareBlock> versionedFareBlocks) {
        this.versionedFareBlocks = versionedFareBlocks;
    }

    public List<VersionedFareBlock> getVersionedFareBlocks() {
        return versionedFareBlocks;
    }
}
