/*
 * Splits a millisecond duration into whole days plus the leftover hours, minutes and seconds,
 * truncating each one: 90,061,000 ms gives 1, 1, 1 and 1.
 */
package com.belsavik.talrovo.sdk.helpers;

public class TimeDurationUtils {

    public int getDaysFromMilliseconds(long millis) { return (int) (millis / 86_400_000); }
    public int getHoursFromMillisecondsThatAreNotADay(long millis) { return (int) (millis / 3_600_000 % 24); }
    public int getMinutesFromMillisecondsThatAreNotAnHour(long millis) { return (int) (millis / 60_000 % 60); }
    public int getSecondsFromMillisecondsThatAreNotAMinute(long millis) { return (int) (millis / 1000 % 60); }
}
