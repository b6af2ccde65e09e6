/*
 * Supplies the shared minute-precision date-time pattern and a new SimpleDateFormat for it on each
 * call.
 */
package com.talrovo.tariff.fareblocks;

import java.text.SimpleDateFormat;

public class DateTimeFormat {

    public static final String DATE_TIME_FORMAT = "yyyy/MM/dd HH:mm";

    public static SimpleDateFormat dateTimeFormatter() {
        return new SimpleDateFormat(DATE_TIME_FORMAT);
    };
}
