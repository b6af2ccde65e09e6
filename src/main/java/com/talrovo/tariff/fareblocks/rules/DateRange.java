/*
 * Holds a half-open interval of epoch milliseconds parsed from two date-time strings in a given
 * time zone, and answers whether a timestamp falls inside it. Both bounds are parsed once at
 * construction, so each later check is two comparisons.
 */
package com.talrovo.tariff.fareblocks.rules;

import com.talrovo.tariff.fareblocks.DateTimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

public class DateRange implements TimeDependentField {

    public final long from;
    public final long to;
    public final TimeZone timezone;

    /**
     * Splits at the first '-': the text before it is the start and the text after it is the end,
     * each trimmed. Input with no '-' makes indexOf return -1, and the first substring call
     * throws.
     */
    public DateRange(String input, TimeZone timezone) {
        this(input.substring(0, input.indexOf('-')).trim(), input.substring(input.indexOf('-') + 1).trim(), timezone);
    }

    public DateRange(String from, String to, TimeZone tz) {
        this.timezone = tz;
        this.from = evaluateDate(from, tz);
        this.to = evaluateDate(to, tz);
    }

    @Override
    public boolean isEventWithinRange(long timestamp) {
        // The start is inclusive and the end exclusive, so a timestamp equal to to is outside. A
        // range whose end is not after its start matches nothing.
        return timestamp >= from && timestamp < to;
    }

    private long evaluateDate(String date, TimeZone tz) {
        final SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter();
        dateFormat.setTimeZone(tz);
        try {
            final Date fromDate = dateFormat.parse(date);
            return fromDate.getTime();
        } catch (ParseException e) {
            // An unparseable bound makes the constructor throw instead of yielding a range.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DateRange dateRange = (DateRange) o;
        return from == dateRange.from &&
               to == dateRange.to &&
               timezone.equals(dateRange.timezone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timezone, from, to);
    }

    @Override
    public String toString() {
        final SimpleDateFormat dateFormat = DateTimeFormat.dateTimeFormatter();
        dateFormat.setTimeZone(timezone);
        return "Date range " + dateFormat.format(new Date(from)) + " - " + dateFormat.format(new Date(to)) + " in " + timezone.getID();
    }
}
