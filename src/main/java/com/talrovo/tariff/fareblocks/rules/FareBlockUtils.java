package com.talrovo.tariff.fareblocks.rules;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class FareBlockUtils {

    private FareBlockUtils() {
    }

    /**
     * An unmodifiable copy; null gives an empty set.
     */
    public static <T> Set<T> immutableSet(Set<T> set) {
        return set == null ? Collections.<T>emptySet() : Collections.unmodifiableSet(new HashSet<>(set));
    }

    /**
     * The known validities with the hardcoded ones laid over them.
     */
    public static Map<Integer, RuleValidity> mergeIntoImmutableMap(Map<Integer, RuleValidity> hardcoded,
                                                                   Map<Integer, RuleValidity> known) {
        final Map<Integer, RuleValidity> merged = new HashMap<>(known);
        merged.putAll(hardcoded);
        return Collections.unmodifiableMap(merged);
    }

    /**
     * A mutable map of every ID to VALID.
     */
    public static Map<Integer, RuleValidity> validRuleMapFromSet(Set<Integer> ids) {
        final Map<Integer, RuleValidity> map = new HashMap<>();
        for (final Integer id : ids) {
            map.put(id, RuleValidity.VALID);
        }
        return map;
    }
}
