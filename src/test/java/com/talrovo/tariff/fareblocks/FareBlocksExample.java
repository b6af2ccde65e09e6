/*
 * rules() and at() are package-level helpers that FareBlockRulesTest reuses. main reads up to
 * three arguments, builds a validation context and a retail context at the same instant, and
 * prints what each one's rule set yields.
 */
package com.talrovo.tariff.fareblocks;

import com.talrovo.tariff.fareblocks.json.FareBlockRulesFactory;
import com.talrovo.tariff.fareblocks.json.RuleDefinitionAsJson;
import com.talrovo.tariff.fareblocks.json.VersionedFareBlockRuleSetAsJson;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.TimeZone;

/**
 * Builds a small rule set and prints the fare blocks relevant to a validation and to a retail SDK
 * request. Args: line, station, local time in Europe/London (defaults: A Central 2024-06-03T08:15).
 */
public class FareBlocksExample {

    /**
     * Rule times and the default times in main are read in this zone. The test passes other zones
     * to at() where the zone itself is under test.
     */
    static final TimeZone ZONE = TimeZone.getTimeZone("Europe/London");

    /**
     * Until 2024 only block 1 exists; from 2024 blocks 0-6, with 9 left for a hardcoded pass.
     */
    static FareBlockRules rules() {
        // The first set has default validity and is not enabled for the retail SDK, so a retail
        // context before 2024 finds no set that can serve it. Block ids such as 1 are reused
        // between the two sets with different meanings.
        return FareBlockRulesFactory.createFareBlockRules(ZONE,
                VersionedFareBlockRuleSetAsJson.createWithDefaultValidity()
                        .withRule(RuleDefinitionAsJson.create(1, "any line").addLine("A").addLine("B")),
                VersionedFareBlockRuleSetAsJson.create("2024/01/01 00:00").enableForRetailSdk(true).withRules(
                        RuleDefinitionAsJson.create(0, "off-peak").withInvertFlag(true).addFareBlockGroup(1),
                        RuleDefinitionAsJson.create(1, "peak").addTimeRange("07:00 - 09:30")
                                .addDayOfWeek("Monday").addDayOfWeek("Tuesday").addDayOfWeek("Wednesday")
                                .addDayOfWeek("Thursday").addDayOfWeek("Friday"),
                        RuleDefinitionAsJson.create(2, "weekend").addDayOfWeek("Saturday").addDayOfWeek("Sunday"),
                        RuleDefinitionAsJson.create(3, "line A").addLine("A"),
                        RuleDefinitionAsJson.create(4, "central").addStation("Central").addStation("Park"),
                        RuleDefinitionAsJson.create(5, "A central").addFareBlockGroup(3, 4).addFareBlockGroup(9),
                        RuleDefinitionAsJson.create(6, "summer").addDateRange("2024/06/01 00:00 - 2024/09/01 00:00")));
    }

    static long at(String localTime, TimeZone zone) {
        // The text must be ISO local date-time such as "2024-06-03T08:15". A time that falls in a
        // forward clock change is moved later by the gap by atZone, so "2024-03-31T01:30" in
        // London becomes 02:30 BST.
        return LocalDateTime.parse(localTime).atZone(zone.toZoneId()).toInstant().toEpochMilli();
    }

    public static void main(String[] args) {
        // Missing arguments fall back to the defaults, and a third argument that is not ISO makes
        // parse throw before anything is printed.
        final String line = args.length > 0 ? args[0] : "A";
        final String station = args.length > 1 ? args[1] : "Central";
        final long time = at(args.length > 2 ? args[2] : "2024-06-03T08:15", ZONE);
        final FareBlockRules rules = rules();

        // The second and fourth context arguments are left null, as in the test's 2023 case.
        final FareBlockContext validation = new ValidationFareBlockContext(
                line, null, station, null, time, Collections.<Integer>emptySet());
        final VersionedFareBlockRuleSet ruleSet = rules.getRuleSetForContext(validation);
        System.out.println("rule set: " + ruleSet);
        System.out.println("validation: " + ruleSet.calculateRelevantFareBlocks(validation));

        final FareBlockContext retail = new RetailSdkContext(time, Collections.<Integer>emptySet());
        // For a time before 2024 this lookup throws IllegalArgumentException after the validation
        // line has printed, because the older set is not enabled for retail.
        System.out.println("retail SDK: " + rules.getRuleSetForContext(retail).calculateRelevantFareBlocks(retail));
    }
}
