package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.FareBlockContext;
import com.talrovo.tariff.fareblocks.ValidationFareBlockContext;

/**
 * Three-valued result of a rule: UNKNOWN when the context lacks what a condition needs.
 */
public enum RuleValidity {
    VALID, INVALID, UNKNOWN;

    public static RuleValidity fromBoolean(boolean valid) {
        return valid ? VALID : INVALID;
    }

    /**
     * INVALID wins over UNKNOWN, which wins over VALID.
     */
    public RuleValidity and(RuleValidity other) {
        if (this == INVALID || other == INVALID) {
            return INVALID;
        }
        return this == UNKNOWN || other == UNKNOWN ? UNKNOWN : VALID;
    }

    /**
     * VALID and INVALID swap; UNKNOWN stays UNKNOWN.
     */
    public RuleValidity invert() {
        return this == VALID ? INVALID : this == INVALID ? VALID : UNKNOWN;
    }

    public boolean isValid() {
        return this == VALID;
    }

    public boolean isInvalid() {
        return this == INVALID;
    }

    public boolean isUnknown() {
        return this == UNKNOWN;
    }

    /**
     * A validation needs a certain VALID; other contexts also accept a block that may be valid.
     */
    public boolean isValidForContext(FareBlockContext context) {
        return this == VALID || (this == UNKNOWN && !(context instanceof ValidationFareBlockContext));
    }
}
