/*
 * Builds a localized warning about a ticket's effective duration: it splits the period into days,
 * hours, minutes and seconds, turns the parts into plural resource text, and puts that text with
 * the formatted expiry date into a disclaimer string.
 */
package com.belsavik.talrovo.sdk.ui.features.universalticket.components

import android.content.res.Resources
import com.belsavik.talrovo.sdk.R
import com.belsavik.talrovo.sdk.helpers.TimeDurationUtils
import com.belsavik.talrovo.sdk.models.ticket.UsagePeriodInfo
import java.text.DateFormat
import java.util.Date

private val timeDurationUtils = TimeDurationUtils()

/**
 * Because this is a getter, each use creates a new short date-time formatter for the default
 * locale.
 */
private val dateTimeFormat: DateFormat
    get() = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)

@Suppress("SpreadOperator")
internal fun UsagePeriodInfo.getDurationWarningText(resources: Resources): String {
    val durationMillis = effectiveDurationMillis

    val days = timeDurationUtils.getDaysFromMilliseconds(durationMillis)
    val hours = timeDurationUtils.getHoursFromMillisecondsThatAreNotADay(durationMillis)
    val minutes = timeDurationUtils.getMinutesFromMillisecondsThatAreNotAnHour(durationMillis)
    val seconds = timeDurationUtils.getSecondsFromMillisecondsThatAreNotAMinute(durationMillis)

    var durationText = ""
    val commaAndSpace = ", "
    if (days > 0) {
        durationText += resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_days, days, days)
        // A separator is added only when a later part follows. For example, days 2, hours 0 and
        // minutes 15 give the days text, a comma and space, then the minutes text.
        if (minutes > 0 || hours > 0) {
            durationText += commaAndSpace
        }
    }
    if (hours > 0) {
        durationText += resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_hours, hours, hours)
        if (minutes > 0) {
            durationText += commaAndSpace
        }
    }
    if (minutes > 0) {
        durationText += resources.getQuantityString(R.plurals.com_belsavik_talrovo_sdk_minutes, minutes, minutes)
    }
    // Seconds matter only when every larger unit is zero; the whole text then becomes the
    // few-seconds string, and in every other case seconds are dropped.
    if (seconds > 0 && days == 0 && hours == 0 && minutes == 0) {
        durationText = resources.getString(R.string.com_belsavik_talrovo_sdk_a_few_seconds)
    }
    return resources.getString(
        R.string.com_belsavik_talrovo_sdk_ticket_effective_duration_disclaimer,
        durationText,
        expiryDate.formatDateTime()
    )
}

private fun Date.formatDateTime(): String = dateTimeFormat.format(this)
