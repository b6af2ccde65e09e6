/*
 * Converts JSON rule set forms into a FareBlockRules, reading every set's times in the one
 * supplied time zone; calling it with no rule sets makes the FareBlockRules constructor throw
 * IllegalArgumentException.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.FareBlockRules;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class FareBlockRulesFactory {
    
    public static FareBlockRules createFareBlockRules(TimeZone timeZone, VersionedFareBlockRuleSetAsJson... versionedRules) {
        
        List<VersionedFareBlockRuleSet> list = new ArrayList<VersionedFareBlockRuleSet>();
        for (VersionedFareBlockRuleSetAsJson rule : versionedRules) {
            list.add(rule.createVersionedFareBlockRuleSet(timeZone));
        }
        return new FareBlockRules(list);
    }
}
