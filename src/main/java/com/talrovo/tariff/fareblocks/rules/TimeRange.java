package com.talrovo.tariff.fareblocks.rules;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

/**
 * A daily span of local time in a time zone, read from "HH:mm - HH:mm" (split at the first '-',
 * as DateRange is). The start is inclusive, the end exclusive; an end before the start runs past
 * midnight, and "24:00" means the end of the day.
 */
public class TimeRange implements TimeDependentField {

    /**
     * Milliseconds after local midnight.
     */
    public final long from;
    public final long to;
    public final TimeZone timezone;

    public TimeRange(String input, TimeZone timezone) {
        this.timezone = timezone;
        this.from = evaluateTime(input.substring(0, input.indexOf('-')).trim());
        this.to = evaluateTime(input.substring(input.indexOf('-') + 1).trim());
    }

    private static long evaluateTime(String time) {
        final SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isEventWithinRange(long timestamp) {
        final Calendar calendar = Calendar.getInstance(timezone);
        calendar.setTimeInMillis(timestamp);
        final long time = calendar.get(Calendar.HOUR_OF_DAY) * 3600000L + calendar.get(Calendar.MINUTE) * 60000L
                          + calendar.get(Calendar.SECOND) * 1000L + calendar.get(Calendar.MILLISECOND);
        return from <= to ? time >= from && time < to : time >= from || time < to;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final TimeRange that = (TimeRange) o;
        return from == that.from && to == that.to && timezone.equals(that.timezone);
    }

    @Override
    public int hashCode() {
        return Objects.hash(timezone, from, to);
    }
}
