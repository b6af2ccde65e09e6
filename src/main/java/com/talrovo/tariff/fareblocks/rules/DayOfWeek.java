package com.talrovo.tariff.fareblocks.rules;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

/**
 * One day of the week, given by its English name in any case ("Monday"), in a time zone.
 */
public class DayOfWeek implements TimeDependentField {

    /**
     * A Calendar.DAY_OF_WEEK value.
     */
    public final int day;
    public final TimeZone timezone;

    /**
     * An unknown name fails construction, as a bad DateRange bound does.
     */
    public DayOfWeek(String input, TimeZone timezone) {
        this.timezone = timezone;
        final Map<String, Integer> names = Calendar.getInstance(Locale.ENGLISH)
                .getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
        for (final Map.Entry<String, Integer> name : names.entrySet()) {
            if (name.getKey().equalsIgnoreCase(input.trim())) {
                this.day = name.getValue();
                return;
            }
        }
        throw new IllegalStateException("Unknown day of week: " + input);
    }

    @Override
    public boolean isEventWithinRange(long timestamp) {
        final Calendar calendar = Calendar.getInstance(timezone);
        calendar.setTimeInMillis(timestamp);
        return calendar.get(Calendar.DAY_OF_WEEK) == day;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final DayOfWeek that = (DayOfWeek) o;
        return day == that.day && timezone.equals(that.timezone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timezone, day);
    }
}
