/*
 * Bundles the rule definitions in force from a given instant and works out which fare blocks apply
 * to a context. The constructor indexes the definitions by ID and by name and rejects duplicates.
 * calculateRelevantFareBlocks then evaluates every definition over two passes, feeding the
 * recorded results back in so that rules can depend on other blocks. Rule sets sort newest first
 * by their start instant. A set covers a timestamp only from that instant onward, and Retail SDK
 * contexts need it to be enabled for them.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.DateTimeFormat;
import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.RetailSdkContext;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class VersionedFareBlockRuleSet implements Comparable<VersionedFareBlockRuleSet> {

    /**
     * The individual definitions that make up this set of rules.
     */
    private final Set<RuleDefinition> definitions;

    /**
     * Map of block ID -> definition
     */
    private final Map<Integer, RuleDefinition> definitionsById;

    /**
     * Map of block name -> definition
     */
    private final Map<String, RuleDefinition> definitionsByName;

    /**
     * When are these rules valid from? Don't allow the ruleset to be used prior to this date.
     */
    private final long validFrom;

    /**
     * whether this ruleset is enabled for SDK context requests
     */
    private final boolean enableForRetailSdk;

    /**
     * A prioritised list of blocks for display in the UI.
     */
    private final LinkedHashSet<Integer> displayPriority;

    /**
     * Fare blocks that can be selected, grouped by device type.
     */
    private final Set<SelectableFareBlocksByDeviceType> selectableFareBlocks;

    public VersionedFareBlockRuleSet(final List<RuleDefinition> definitions,
                                     final long validFrom) {

        this(definitions, validFrom, false, new LinkedHashSet<>(), new HashSet<>());
    }

    public VersionedFareBlockRuleSet(final List<RuleDefinition> definitions,
                                     final long validFrom,
                                     final boolean enableForRetailSdk) {

        this(definitions, validFrom, enableForRetailSdk, new LinkedHashSet<>(), new HashSet<>());
    }

    public VersionedFareBlockRuleSet(final List<RuleDefinition> definitions,
                                     final long validFrom,
                                     final boolean enableForRetailSdk,
                                     final Set<Integer> displayPriority,
                                     final Set<SelectableFareBlocksByDeviceType> selectableFareBlocks) {

        // Two equal definitions in the list share an ID, so the ID map built next throws before
        // they could silently collapse in this set.
        this.definitions = Collections.unmodifiableSet(new HashSet<>(definitions));
        this.definitionsById = Collections.unmodifiableMap(generateIdToDefinitionMap(definitions));
        this.definitionsByName = Collections.unmodifiableMap(generateNameToDefinitionMap(definitions));
        this.validFrom = validFrom;
        this.enableForRetailSdk = enableForRetailSdk;
        // Copied, so the stored order follows the input set's iteration order at construction
        // time.
        this.displayPriority = new LinkedHashSet<>(displayPriority);
        this.selectableFareBlocks = Collections.unmodifiableSet(selectableFareBlocks);
    }

    private static Map<Integer, RuleDefinition> generateIdToDefinitionMap(List<RuleDefinition> definitions) {
        final Map<Integer, RuleDefinition> definitionsById = new HashMap<>();

        for (final RuleDefinition ruleDefinition : definitions) {
            // Two definitions with the same ID fail construction, since the ID is the key under
            // which results are recorded.
            if (definitionsById.containsKey(ruleDefinition.getId())) {
                throw new IllegalStateException(
                        "Cannot have two fare blocks with the same ID! " + ruleDefinition.getId());
            }
            definitionsById.put(ruleDefinition.getId(), ruleDefinition);
        }

        return definitionsById;
    }

    private static Map<String, RuleDefinition> generateNameToDefinitionMap(List<RuleDefinition> definitions) {
        final Map<String, RuleDefinition> definitionsByName = new HashMap<>();

        for (final RuleDefinition ruleDefinition : definitions) {
            // Unnamed definitions are left out of the name index, so uniqueNames can be smaller
            // than size.
            if (ruleDefinition.getName() != null) {
                if (definitionsByName.containsKey(ruleDefinition.getName())) {
                    throw new IllegalStateException(
                            "Cannot have two fare blocks with the same name! " + ruleDefinition.getName());
                }
                definitionsByName.put(ruleDefinition.getName(), ruleDefinition);
            }
        }
        return definitionsByName;
    }

    public Set<Integer> calculateRelevantFareBlocks(final FareBlockContext context) {
        // Starts from the context's hardcoded blocks, so rules that depend on them can match on
        // the first pass.
        final Map<Integer, RuleValidity> map = FareBlockUtils.validRuleMapFromSet(context.getHardcodedFareBlocks());

        // we need to hit every definition twice to get things right
        // go through once and hit everything except the inverts
        // then go through again and the inverts will have their other rules available
        for (int pass = 0; pass < 2; pass++) {
            // Iteration follows the hash map's order, so within a pass a rule sees only results
            // recorded earlier in that pass or in pass 0.
            for (final Integer i : definitionsById.keySet()) {
                final RuleDefinition definition = definitionsById.get(i);

                if (pass == 0 && definition.ignoreThisRuleOnFirstPass()) {
                    continue;
                }

                final RuleValidity validInThisContext = definition.isValidInThisContext(context, map);
                // only record results that count as valid for this context
                if (validInThisContext.isValidForContext(context)) {
                    map.put(i, validInThisContext);
                }
            }
        }

        // The returned IDs are the hardcoded blocks plus every rule recorded in either pass.
        return map.keySet();
    }

    public int size() {
        return definitionsById.size();
    }

    public int uniqueNames() {
        return definitionsByName.size();
    }

    public long getValidFrom() {
        return validFrom;
    }

    public boolean isValidAtTimestamp(long timestamp) {
        // The bound is inclusive: a timestamp equal to validFrom is already covered.
        return timestamp >= validFrom;
    }

    public boolean isValidForContext(FareBlockContext fareBlockContext) {
        // Retail SDK contexts need the explicit flag; every other context type is accepted.
        if (fareBlockContext instanceof RetailSdkContext) {
            return enableForRetailSdk;
        }

        return true;
    }

    public RuleDefinition getDefinition(int id) {
        // Returns null for an ID that is not in this set.
        return definitionsById.get(id);
    }

    public RuleDefinition getDefinition(String name) {
        // Returns null for any name no definition carries, including null, since unnamed
        // definitions are never indexed.
        return definitionsByName.get(name);
    }

    public Set<RuleDefinition> getDefinitions() {
        return definitions;
    }

    public LinkedHashSet<Integer> getDisplayPriority() {
        return displayPriority;
    }

    public Set<SelectableFareBlocksByDeviceType> getSelectableFareBlocks() {
        return selectableFareBlocks;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final VersionedFareBlockRuleSet that = (VersionedFareBlockRuleSet) o;
        return validFrom == that.validFrom &&
               enableForRetailSdk == that.enableForRetailSdk &&
               definitionsById.equals(that.definitionsById);
    }

    @Override
    public int hashCode() {
        return Objects.hash(definitionsById, validFrom, enableForRetailSdk);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("VersionedFareBlockRuleSet [");
        boolean afterFirst = false;

        for (final RuleDefinition definition : definitionsById.values()) {
            if (afterFirst) {
                sb.append(", ");
            } else {
                afterFirst = true;
            }
            sb.append(definition.getId());
            if (definition.getName() != null) {
                sb.append('/');
                sb.append(definition.getName());
            }
        }
        sb.append("] from ");
        final SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter();
        sb.append(dateFormat.format(new Date(validFrom)));
        sb.append(", enableForRetailSDK ").append(enableForRetailSdk);
        return sb.toString();
    }

    @Override
    public int compareTo(final VersionedFareBlockRuleSet other) {

        // Orders by descending validFrom: with this at 200 and other at 100, other < this gives
        // -1, so the later rule set sorts first.
        return other.validFrom < this.validFrom ? -1 : other.validFrom == this.validFrom ? 0 : 1;
    }
}
