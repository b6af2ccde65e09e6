/*
 * Mutable form of one versioned rule set as bound from JSON, filled through public fields or
 * chained builder methods that return the same instance. createVersionedFareBlockRuleSet parses
 * validFrom with the shared date-time pattern in the given zone into epoch milliseconds. It then
 * converts each rule and selectable fare block entry, and hands them with the retail SDK flag and
 * the display priority to VersionedFareBlockRuleSet.
 */
package com.talrovo.tariff.fareblocks.json;

import com.talrovo.tariff.fareblocks.DateTimeFormat;
import com.talrovo.tariff.fareblocks.rules.RuleDefinition;
import com.talrovo.tariff.fareblocks.rules.SelectableFareBlocksByDeviceType;
import com.talrovo.tariff.fareblocks.rules.VersionedFareBlockRuleSet;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

public class VersionedFareBlockRuleSetAsJson {

    public String validFrom;
    public boolean enableForRetailSdk;
    public List<RuleDefinitionAsJson> rules = new ArrayList<RuleDefinitionAsJson>();
    /**
     * Insertion-ordered and free of repeats: adding 5, 2, 5 keeps the order 5, 2.
     */
    public LinkedHashSet<Integer> displayPriority = new LinkedHashSet<Integer>();
    public Set<SelectableFareBlocksByDeviceTypeAsJson> selectableFareBlocks = new HashSet<SelectableFareBlocksByDeviceTypeAsJson>();
    
    public static VersionedFareBlockRuleSetAsJson createWithDefaultValidity() {
        return new VersionedFareBlockRuleSetAsJson().validFrom("2000/01/01 00:00");
    }
    
    public static VersionedFareBlockRuleSetAsJson create(String validFrom) {
        return new VersionedFareBlockRuleSetAsJson().validFrom(validFrom);
    }
    
    public VersionedFareBlockRuleSetAsJson validFrom(String validFrom) {
        this.validFrom = validFrom;
        return this;
    }
    
    public VersionedFareBlockRuleSetAsJson enableForRetailSdk(boolean enableForRetailSdk) {
        this.enableForRetailSdk = enableForRetailSdk;
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withRule(RuleDefinitionAsJson rule) {
        this.rules.add(rule);
        return this;
    }
    
    /**
     * Appends in argument order after any rules already present; the list allows the same rule
     * twice.
     */
    public VersionedFareBlockRuleSetAsJson withRules(RuleDefinitionAsJson... ruleDefinitions) {
        for (RuleDefinitionAsJson ruleAsJson : ruleDefinitions) {
            this.rules.add(ruleAsJson);
        }
        return this;
    }
    
    public VersionedFareBlockRuleSetAsJson withRules(List<RuleDefinitionAsJson> ruleDefinitions) {
        this.rules.addAll(ruleDefinitions);
        return this;
    }
    
    /**
     * Values already present keep their earlier position; only new values are appended at the end.
     */
    public VersionedFareBlockRuleSetAsJson withDisplayPriority(Integer ... displayPriority) {
        this.displayPriority.addAll(Arrays.asList(displayPriority));
        return this;
    }

    public VersionedFareBlockRuleSetAsJson withDisplayPriority(LinkedHashSet<Integer> displayPriority) {
        this.displayPriority.addAll(displayPriority);
        return this;
    }

    /**
     * Merged into a HashSet, so entries are deduplicated by their own equals.
     */
    public VersionedFareBlockRuleSetAsJson withSelectableFareBlocks(Set<SelectableFareBlocksByDeviceTypeAsJson> selectableFareBlocks) {
        this.selectableFareBlocks.addAll(selectableFareBlocks);
        return this;
    }
    
    public VersionedFareBlockRuleSet createVersionedFareBlockRuleSet(TimeZone timeZone) {
        // validFrom is checked before parsing, because both the public field and the builder
        // method accept null.
        if (validFrom == null) {
            throw new IllegalStateException("Must specify validFrom date/time!");
        } else {
            try {
                // Parsed as local time in the timeZone argument. Default lenient parsing rolls over
                // out-of-range fields, so month 13 becomes January of the next year.
                SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter();
                dateFormat.setTimeZone(timeZone);
                // DateFormat.parse reads from the start of the string and ignores any text left
                // after the pattern is matched.
                long validFromTs = dateFormat.parse(validFrom).getTime();

                List<RuleDefinition> list = new ArrayList<RuleDefinition>();
                // Every rule is converted with the same zone as validFrom, so all times in one set
                // share that zone.
                for (RuleDefinitionAsJson rule : rules) {
                    list.add(rule.asIndividualDefinition(timeZone));
                }
                
                Set<SelectableFareBlocksByDeviceType> selectableByType = new HashSet<SelectableFareBlocksByDeviceType>();
                for (SelectableFareBlocksByDeviceTypeAsJson selectable : selectableFareBlocks) {
                    selectableByType.add(selectable.createSelectableFareBlocksByDeviceType());
                }
                
                return new VersionedFareBlockRuleSet(list, validFromTs, enableForRetailSdk, displayPriority, selectableByType);
            } catch (ParseException pe) {
                // The ParseException is not chained; only the offending text reaches the message.
                throw new IllegalStateException("Could not parse validFrom field: " + validFrom);
            }
        }
    }
}
