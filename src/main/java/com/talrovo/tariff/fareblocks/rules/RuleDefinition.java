/*
 * Defines one fare-block rule as a set of optional conditions (lines, directions, stations,
 * sub-brands, time windows and groups of other blocks) and decides, as a three-state validity,
 * whether it holds for a context. An empty condition counts as met, and a non-empty one is checked
 * against the context. The line, direction, station and sub-brand conditions can only be decided
 * for validation contexts and give UNKNOWN elsewhere. Results of other rules arrive through a map,
 * so a rule can depend on other blocks, and inverted rules with such dependencies are held back
 * until a later pass. Every collection is stored through FareBlockUtils.immutableSet.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class RuleDefinition {

    private final int id;
    private final String name;
    private final boolean invert;
    private final boolean alwaysAccepted;
    private final Set<String> lines;
    private final Set<String> directions;
    private final Set<String> stations;
    private final Set<String> subBrands;
    private final Set<DateRange> dateRanges;
    private final Set<DayOfWeek> daysOfWeek;
    private final Set<TimeRange> timeRanges;
    /**
     * Each inner set is a group of block IDs that must all be present and hold together; the block
     * condition is met if any one group does.
     */
    private final Set<Set<Integer>> fareBlocks;

    public RuleDefinition(final int id,
                          final String name,
                          final boolean invert,
                          final boolean alwaysAccepted,
                          final Set<String> lines,
                          final Set<String> directions,
                          final Set<String> stations,
                          final Set<String> subBrands,
                          final Set<DateRange> dateRanges,
                          final Set<DayOfWeek> daysOfWeek,
                          final Set<TimeRange> timeRanges,
                          final Set<Set<Integer>> fareBlocks) {
        // IDs are limited to 0..63, which is 64 values in all; an ID of -1 or 64 throws here.
        if (id < 0 || id > 63) {
            throw new RuntimeException("Block ID must be between 0 and 63, inclusive! " + id + " is not valid.");
        }
        this.id = id;
        this.name = name;
        this.invert = invert;
        this.alwaysAccepted = alwaysAccepted;
        this.lines = FareBlockUtils.immutableSet(lines);
        this.directions = FareBlockUtils.immutableSet(directions);
        this.stations = FareBlockUtils.immutableSet(stations);
        this.subBrands = FareBlockUtils.immutableSet(subBrands);
        this.dateRanges = FareBlockUtils.immutableSet(dateRanges);
        this.daysOfWeek = FareBlockUtils.immutableSet(daysOfWeek);
        this.timeRanges = FareBlockUtils.immutableSet(timeRanges);
        this.fareBlocks = FareBlockUtils.immutableSet(fareBlocks);
    }

    private static Set<String> standardiseDaysOfWeek(Set<String> daysOfWeek) {
        final Set<String> processed = new HashSet<>();
        if (daysOfWeek != null) {
            for (final String s : daysOfWeek) {
                final String firstLetter = s.substring(0, 1).toUpperCase();
                final String rest = s.substring(1).toLowerCase();
                processed.add(firstLetter + rest);
            }
        }
        return FareBlockUtils.immutableSet(processed);
    }

    /**
     * knownValidities holds the results of rules evaluated so far, keyed by block ID, and the
     * caller records the returned value under this rule's ID.
     */
    RuleValidity isValidInThisContext(final FareBlockContext context,
                                      final Map<Integer, RuleValidity> knownValidities) {

        // Blocks hardcoded in the context are added as VALID next to the caller's results, so that
        // dependencies on them can resolve.
        final Map<Integer, RuleValidity> allEvaluatedRuleValidities = getAllEvaluatedRuleValidities(context,
                                                                                                   knownValidities);
        RuleValidity validity = RuleValidity.VALID;
        // we may have been provided the ID of a rule that has already been evaluated, check that first
        if (allEvaluatedRuleValidities.containsKey(id)) {
            validity = allEvaluatedRuleValidities.get(id);
        } else if (hasNoConditions()) {
            // a rule without any conditions is invalid when validating and unknown otherwise
            return context instanceof ValidationFareBlockContext ? RuleValidity.INVALID : RuleValidity.UNKNOWN;
        }

        // short circuit where we find an invalid rule
        validity = validity.and(evaluateLines(context));
        if (!validity.isInvalid()) {
            validity = validity.and(evaluateDirections(context));
        }
        if (!validity.isInvalid()) {
            validity = validity.and(evaluateStations(context));
        }
        if (!validity.isInvalid()) {
            validity = validity.and(evaluateSubBrands(context));
        }

        if (!validity.isInvalid()) {
            validity = validity.and(evaluateTimeDependentFields(context, timeRanges));
        }

        if (!validity.isInvalid()) {
            validity = validity.and(evaluateTimeDependentFields(context, dateRanges));
        }

        if (!validity.isInvalid()) {
            validity = validity.and(evaluateTimeDependentFields(context, daysOfWeek));
        }

        if (!validity.isInvalid()) {
            // The block condition reads the merged map, so it sees the hardcoded blocks as well as
            // the rules evaluated before this one.
            validity = validity.and(evaluateFareBlocks(allEvaluatedRuleValidities));
        }

        // Inversion applies to the combined result after all conditions, not to each condition
        // separately.
        if (invert) {
            return validity.invert();
        } else {
            return validity;
        }
    }

    private Map<Integer, RuleValidity> getAllEvaluatedRuleValidities(final FareBlockContext context,
                                                                     final Map<Integer, RuleValidity> knownValidities) {

        final Map<Integer, RuleValidity> hardcoded = new HashMap<>();
        for (final Integer hardcodedId : context.getHardcodedFareBlocks()) {
            hardcoded.put(hardcodedId, RuleValidity.VALID);
        }

        return FareBlockUtils.mergeIntoImmutableMap(hardcoded, knownValidities);
    }

    public boolean ignoreThisRuleOnFirstPass() {
        // An inverted rule that depends on other blocks is held back on the first pass. Those
        // blocks may not be in the map yet, and a missing ID makes its group unmatched, a result
        // that would then be inverted.
        return invert && !fareBlocks.isEmpty();
    }

    private RuleValidity evaluateLines(final FareBlockContext context) {
        // An empty set places no restriction; the direction, station and sub-brand checks below
        // follow the same pattern.
        if (lines.isEmpty()) {
            return RuleValidity.VALID;
        }
        // this evaluation only works for validation contexts
        if (context instanceof ValidationFareBlockContext) {
            final ValidationFareBlockContext vContext = (ValidationFareBlockContext) context;
            // Matching is exact, case-sensitive set membership on the context's line.
            return RuleValidity.fromBoolean(lines.contains(vContext.getLine()));
        }
        // Other context types carry no line, so the outcome is left undecided rather than failed.
        return RuleValidity.UNKNOWN;
    }

    private RuleValidity evaluateDirections(final FareBlockContext context) {
        if (directions.isEmpty()) {
            return RuleValidity.VALID;
        }
        // this evaluation only works for validation contexts
        if (context instanceof ValidationFareBlockContext) {
            final ValidationFareBlockContext vContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(directions.contains(vContext.getDirection()));
        }
        return RuleValidity.UNKNOWN;
    }

    private RuleValidity evaluateStations(final FareBlockContext context) {
        if (stations.isEmpty()) {
            return RuleValidity.VALID;
        }
        // this evaluation only works for validation contexts
        if (context instanceof ValidationFareBlockContext) {
            final ValidationFareBlockContext vContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(stations.contains(vContext.getStation()));
        }
        return RuleValidity.UNKNOWN;
    }

    private RuleValidity evaluateSubBrands(final FareBlockContext context) {
        if (subBrands.isEmpty()) {
            return RuleValidity.VALID;
        }
        // this evaluation only works for validation contexts
        if (context instanceof ValidationFareBlockContext) {
            final ValidationFareBlockContext vContext = (ValidationFareBlockContext) context;
            return RuleValidity.fromBoolean(subBrands.contains(vContext.getSubBrand()));
        }
        return RuleValidity.UNKNOWN;
    }

    private RuleValidity evaluateTimeDependentFields(final FareBlockContext context,
                                                     final Set<? extends TimeDependentField> fields) {
        if (fields.isEmpty()) {
            return RuleValidity.VALID;
        }
        // this can be evaluated in all contexts

        final long timestamp = context.getTimestamp();
        // With several windows the field is met if the timestamp falls in any one of them.
        for (final TimeDependentField field : fields) {
            if (field.isEventWithinRange(timestamp)) {
                return RuleValidity.VALID;
            }
        }
        // Unlike the location checks, a miss here is INVALID in every context type, since the
        // timestamp is read from all contexts.
        return RuleValidity.INVALID;
    }

    private RuleValidity evaluateFareBlocks(final Map<Integer, RuleValidity> relevantFareBlocks) {

        if (fareBlocks.isEmpty()) {
            return RuleValidity.VALID;
        }

        boolean hasUnknowns = false;
        for (final Set<Integer> fareBlockSet : fareBlocks) {
            RuleValidity setValidity = RuleValidity.VALID;

            for (final Integer fareBlockId : fareBlockSet) {
                // if this fare block ID is not in the current map, the set cannot match
                if (!relevantFareBlocks.containsKey(fareBlockId)) {
                    setValidity = RuleValidity.INVALID;
                    break;
                } else {
                    // Each ID that is present is and-ed into the group's running value.
                    setValidity = setValidity.and(relevantFareBlocks.get(fareBlockId));
                }
            }

            // Example: with groups {1,2} and {3} and the map {1: VALID, 3: VALID}, {1,2} fails
            // because 2 is absent, while {3} is VALID and is returned at once.
            if (setValidity.isValid()) {
                return setValidity;
            } else if (setValidity.isUnknown()) {
                hasUnknowns = true;
            }
        }

        // When no group is valid, the result is UNKNOWN if at least one group was undecided and
        // INVALID otherwise, so an undecided group outranks failed ones.
        return hasUnknowns ? RuleValidity.UNKNOWN : RuleValidity.INVALID;
    }

    /**
     * Only the condition sets count here; the invert and alwaysAccepted flags do not.
     */
    private boolean hasNoConditions() {
        return lines.isEmpty()
               && directions.isEmpty()
               && stations.isEmpty()
               && subBrands.isEmpty()
               && dateRanges.isEmpty()
               && daysOfWeek.isEmpty()
               && timeRanges.isEmpty()
               && fareBlocks.isEmpty();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isInvert() {
        return invert;
    }

    public boolean isAlwaysAccepted() {
        return alwaysAccepted;
    }

    public Set<String> getLines() {
        return lines;
    }

    public Set<String> getDirections() {
        return directions;
    }

    public Set<String> getStations() {
        return stations;
    }

    public Set<String> getSubBrands() {
        return subBrands;
    }

    public Set<DateRange> getDateRanges() {
        return dateRanges;
    }

    public Set<DayOfWeek> getDaysOfWeek() {
        return daysOfWeek;
    }

    public Set<TimeRange> getTimeRanges() {
        return timeRanges;
    }

    public Set<Set<Integer>> getFareBlocks() {
        return fareBlocks;
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final RuleDefinition that = (RuleDefinition) o;
        return id == that.id &&
               invert == that.invert &&
               Objects.equals(name, that.name) &&
               Objects.equals(lines, that.lines) &&
               Objects.equals(directions, that.directions) &&
               Objects.equals(stations, that.stations) &&
               Objects.equals(subBrands, that.subBrands) &&
               Objects.equals(dateRanges, that.dateRanges) &&
               Objects.equals(daysOfWeek, that.daysOfWeek) &&
               Objects.equals(timeRanges, that.timeRanges) &&
               Objects.equals(fareBlocks, that.fareBlocks);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, invert, lines, directions, stations, subBrands, dateRanges, daysOfWeek,
                            timeRanges, fareBlocks);
    }
}
