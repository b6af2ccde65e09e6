/*
 * Holds the versioned fare block rule sets in the sort order defined by VersionedFareBlockRuleSet
 * and picks the one that governs a given context. The constructor requires at least one set, and
 * sets that compare as equal collapse to one, so size can be less than the input list.
 * getRuleSetForContext returns the first set in that order that is valid at the context's
 * timestamp. It fails instead of falling through when that set is not enabled for the context.
 */
package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class FareBlockRules implements Iterable<VersionedFareBlockRuleSet> {
    
    private final SortedSet<VersionedFareBlockRuleSet> versionedRuleSets = new TreeSet<VersionedFareBlockRuleSet>();
    
    public FareBlockRules(List<VersionedFareBlockRuleSet> versionedRuleSets) {
        if (versionedRuleSets == null || versionedRuleSets.size() == 0) {
            throw new IllegalArgumentException("Must specify at least one set of versioned rules");
        }
        this.versionedRuleSets.addAll(versionedRuleSets);
    }
    
    public int size() {
        return versionedRuleSets.size();
    }
    
    public VersionedFareBlockRuleSet getRuleSetForContext(FareBlockContext context) {
        
        long timestamp = context.getTimestamp();
        
        for (VersionedFareBlockRuleSet versionedRuleSet : versionedRuleSets) {
            if (versionedRuleSet.isValidAtTimestamp(timestamp)) {
                if (versionedRuleSet.isValidForContext(context)) {
                    return versionedRuleSet;
                } else {
                    // Fail safe: the rule set valid now is not enabled for this
                    // context, which indicates something is wrong with our definitions
                    throw new IllegalArgumentException(
                        "The rule set which is valid at the current time is not enabled for the current context");
                }
            }
        }
        
        throw new IllegalArgumentException("No rules defined at this time, sorry");
    }
    
    @Override
    public Iterator<VersionedFareBlockRuleSet> iterator() {
        // This is the TreeSet's own iterator, so its remove alters the held rule sets.
        return versionedRuleSets.iterator();
    }
    
    /**
     * Lists the sets one per line as index, ')', tab and the set's text, with the index counting
     * from 1.
     */
    @Override
    public String toString() {
        
        StringBuilder builder = new StringBuilder();
        
        int index = 1;
        for (VersionedFareBlockRuleSet ruleSet : versionedRuleSets) {
            builder.append(index);
            builder.append(')');
            builder.append('\t');
            builder.append(ruleSet.toString());
            builder.append('\n');
            
            index++;
        }
        
        return builder.toString();
    }
}
