/*
 * Checks fare block rules built from the FareBlocksExample sample: which block ids a validation or
 * retail context yields, and how time, weekday and date ranges bound an instant in a zone. It also
 * checks which rule sets cannot serve a context and which definitions fail to build.
 */
package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.json.FareBlockRulesFactory;
import com.talrovo.tariff.fareblocks.json.RuleDefinitionAsJson;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;
import com.talrovo.tariff.fareblocks.rules.DateRange;
import com.talrovo.tariff.fareblocks.rules.DayOfWeek;
import com.talrovo.tariff.fareblocks.rules.TimeRange;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import static com.talrovo.tariff.fareblocks.FareBlocksExample.ZONE;
import static com.talrovo.tariff.fareblocks.FareBlocksExample.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class FareBlockRulesTest {

    private static final Set<Integer> NONE = Collections.emptySet();

    /**
     * The rule set is picked by the context's time and kind, and then evaluated for that same
     * context.
     */
    private static Set<Integer> relevant(FareBlockContext context) {
        return FareBlocksExample.rules().getRuleSetForContext(context).calculateRelevantFareBlocks(context);
    }

    private static Set<Integer> ids(Integer... ids) {
        return new HashSet<>(Arrays.asList(ids));
    }

    /**
     * Saturday 2024-06-08 gives weekend 2, and with no peak 1 the inverted 0 holds. Line B at
     * North matches neither 3 nor 4, so group {9} is met only by the hardcoded 9 that gives 5, and
     * June adds 6. Retail on Monday 2024-03-04 at 12:00 is off-peak, giving 0; the UNKNOWN line
     * and station give 3 and 4 and so 5, and March is outside summer.
     */
    @Test
    public void relevantFareBlocksForValidationAndRetail() {
        // peak on line A at Central: inverted "off-peak" (0) waits for block 1, group {3,4} gives 5
        assertEquals(ids(1, 3, 4, 5, 6), relevant(
                new ValidationFareBlockContext("A", "north", "Central", null, at("2024-06-03T08:15", ZONE), NONE)));
        // Saturday on line B: off-peak, no line or station block; hardcoded 9 satisfies group {9}
        assertEquals(ids(0, 2, 5, 6, 9), relevant(
                new ValidationFareBlockContext("B", "north", "North", null, at("2024-06-08T12:00", ZONE), ids(9))));
        // retail: line and station rules are UNKNOWN, which counts outside a validation
        assertEquals(ids(0, 3, 4, 5), relevant(new RetailSdkContext(at("2024-03-04T12:00", ZONE), NONE)));
        // before 2024 the older set applies
        assertEquals(ids(1), relevant(
                new ValidationFareBlockContext("B", null, "North", null, at("2023-06-01T12:00", ZONE), NONE)));
        // validFrom is local time in the rules' zone, whatever the machine's zone
        final TimeZone tokyo = TimeZone.getTimeZone("Asia/Tokyo");
        // 00:30 on 1 January in Tokyo is still 31 December in London. The set from "2024/01/01
        // 00:00" read in Tokyo time is already valid, has no rules and gives an empty set. Read in
        // London time it would not be valid yet, and with no older set the lookup would throw.
        final FareBlockContext newYear = new RetailSdkContext(at("2024-01-01T00:30", tokyo), NONE);
        assertEquals(NONE, FareBlockRulesFactory.createFareBlockRules(tokyo, VersionedFareBlockRuleSetAsJson
                .create("2024/01/01 00:00").enableForRetailSdk(true)).getRuleSetForContext(newYear)
                .calculateRelevantFareBlocks(newYear));
    }

    @Test
    public void timeDayAndDateRanges() {
        // The start of a time range is inside it and the end is outside, so 07:00 matches and
        // 09:30 does not.
        final TimeRange peak = new TimeRange("07:00 - 09:30", ZONE);
        assertTrue(peak.isEventWithinRange(at("2024-06-03T07:00", ZONE)));
        assertFalse(peak.isEventWithinRange(at("2024-06-03T09:30", ZONE)));
        // A range whose end is before its start runs past midnight, so 00:30 falls in 23:00 -
        // 01:00.
        final TimeRange night = new TimeRange("23:00 - 01:00", ZONE);
        assertTrue(night.isEventWithinRange(at("2024-06-04T00:30", ZONE)));
        assertFalse(night.isEventWithinRange(at("2024-06-04T12:00", ZONE)));

        // Monday 02:00 in London is still Sunday in New York
        final long mondayLondon = at("2024-06-03T02:00", ZONE);
        // Both "monday" and "Monday" are accepted as day names. The second check fails on the
        // zone, because at that instant it is Sunday in New York.
        assertTrue(new DayOfWeek("monday", ZONE).isEventWithinRange(mondayLondon));
        assertFalse(new DayOfWeek("Monday", TimeZone.getTimeZone("America/New_York")).isEventWithinRange(mondayLondon));
        assertThrows(IllegalStateException.class, () -> new DayOfWeek("Mon day", ZONE));

        // A date range, like a time range, contains its start and excludes its end.
        final DateRange summer = new DateRange("2024/06/01 00:00 - 2024/09/01 00:00", ZONE);
        assertTrue(summer.isEventWithinRange(at("2024-06-01T00:00", ZONE)));
        assertFalse(summer.isEventWithinRange(at("2024-09-01T00:00", ZONE)));
    }

    @Test
    public void ruleSetsThatCannotServe() {
        // no rule set valid yet
        assertThrows(IllegalArgumentException.class,
                () -> relevant(new RetailSdkContext(at("1999-06-01T12:00", ZONE), NONE)));
        // the set valid in 2023 is not enabled for the retail SDK
        assertThrows(IllegalArgumentException.class,
                () -> relevant(new RetailSdkContext(at("2023-06-01T12:00", ZONE), NONE)));
        // duplicate id, duplicate name
        assertThrows(IllegalStateException.class, () -> FareBlockRulesFactory.createFareBlockRules(ZONE,
                VersionedFareBlockRuleSetAsJson.createWithDefaultValidity().withRules(
                        RuleDefinitionAsJson.create(1, "a").addLine("A"), RuleDefinitionAsJson.create(1, "b"))));
        // Both duplicate cases fail inside the factory, before any context is evaluated.
        assertThrows(IllegalStateException.class, () -> FareBlockRulesFactory.createFareBlockRules(ZONE,
                VersionedFareBlockRuleSetAsJson.createWithDefaultValidity().withRules(
                        RuleDefinitionAsJson.create(1, "a"), RuleDefinitionAsJson.create(2, "a"))));
    }
}
