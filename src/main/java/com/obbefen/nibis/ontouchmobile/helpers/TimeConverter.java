/*
 * Converts between Date and the app's text forms for dates, and builds Dates from picker fields or
 * clock times. Moment strings go through a UTC formatter, while the short date and the builders
 * use the device's default zone. A moment near midnight can therefore fall on a different day in
 * each form.
 */
package com.obbefen.nibis.ontouchmobile.helpers;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time text: a moment is UTC "yyyy-MM-dd'T'HH:mm:ss" (no zone suffix), a day alone is
 * "yyyy-MM-dd". The server reads and writes the same forms.
 */
public class TimeConverter {
    private static final String UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SHORT_DATE_FORMAT = "yyyy-MM-dd";

    private static SimpleDateFormat getUtcFormat() {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat(UTC_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String GetCurrentUtcDate() {
        return getUtcFormat().format(new Date());
    }

    /**
     * Null when the text is null or cannot be parsed.
     */
    public static Date GetDateFromUtcString(String utcDate) {
        try {
            // parse(String) stops at the end of the pattern, so trailing characters after the
            // seconds, such as a zone suffix or a fraction, are ignored rather than refused.
            return getUtcFormat().parse(utcDate);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The day of the date on this device, as "yyyy-MM-dd".
     */
    public static String GetShortDateStr(Date date) {
        return new SimpleDateFormat(SHORT_DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * Midnight on this device at the start of the day. month is zero-based, as DatePicker gives
     * it (January = 0).
     */
    public static Date GetDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field, time of day included, so the result is exactly 00:00:00.000.
        // Without it, the current time would remain in the fields that set does not touch.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    /**
     * Today on this device at the given time.
     */
    public static Date GetCurrDate(int hour, int minute, int second, int ms) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, ms);
        return calendar.getTime();
    }

    /**
     * How long ago the UTC time was, such as "5 minutes ago". Text that cannot be parsed is
     * given back as it is.
     */
    public static String GetRelativeDateStr(String utcDate) {
        Date date = GetDateFromUtcString(utcDate);
        if (date == null) {
            return utcDate;
        }
        // MINUTE_IN_MILLIS is the smallest unit shown, so anything under a minute old reads as 0
        // minutes ago. Future times read as "in N minutes".
        return DateUtils.getRelativeTimeSpanString(date.getTime(), new Date().getTime(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
