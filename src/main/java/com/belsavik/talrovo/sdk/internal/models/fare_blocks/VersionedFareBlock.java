package com.belsavik.talrovo.sdk.internal.models.fare_blocks;

import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;

/**
 * One version of the brand's fare-block rules, in the JSON-shaped form the fare-block library reads.
 */
public class VersionedFareBlock {

    private final VersionedFareBlockRuleSetAsJson ruleSet;

    public VersionedFareBlock(VersionedFareBlockRuleSetAsJson ruleSet) {
        this.ruleSet = ruleSet;
    }

    public VersionedFareBlockRuleSetAsJson getRuleSet() {
        return ruleSet;
    }
}
