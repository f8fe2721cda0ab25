package com.obrinor.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import org.joda.time.DateTimeFieldType;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Duration;
import org.joda.time.Hours;
import org.joda.time.ReadableDuration;
import org.joda.time.ReadableInstant;
import org.joda.time.ReadablePartial;
import org.joda.time.ReadablePeriod;
import org.joda.time.Seconds;
import org.joda.time.Weeks;
import org.joda.time.Years;
import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Provides static methods for creating formatted date strings.
 * 时间格式化类
 */
public class DateTimeUtils
{
    /**
     * Built once from 0L and UTC, and shared by every toMillis(ReadablePartial) call.
     */
    private static final DateTime ZERO_UTC_INSTANT = new DateTime(0L, DateTimeZone.UTC);

    /**
     * These flags are passed straight through to DateUtils, so each value must stay equal to the
     * matching platform bit.
     */
    public static final int FORMAT_ABBREV_MONTH = 0x00010000;

    public static final int FORMAT_24HOUR = 0x00000080;

    public static final int FORMAT_MONTH_DAY = 0x00000020;

    public static final int FORMAT_NUMERIC_DATE = 0x00020000;

    public static final int FORMAT_ABBREV_WEEKDAY = 0x00008000;

    /**
     * Show the time variation of the date (without date variations).
     */
    public static final int FORMAT_TIME = 0x00000001;

    public static final int FORMAT_UTC = 0x00002000;

    public static final int FORMAT_YEAR = 0x00000004;

    /**
     * Show the weekday variation of the date (without the month and year).
     */
    public static final int FORMAT_WEEKDAY = 0x00000002;

    public static final int FORMAT_MONTH = 0x00000008;

    public static final int FORMAT_DATE = 0x00000010;

    public static final int FORMAT_NO_MIDNIGHT = 0x00000800;

    public static final int FORMAT_ABBREV_TIME = 0x00004000;

    public static final int FORMAT_NO_NOON = 0x00000200;

    public static String formatDateTime(Context context, ReadablePartial partial, int flags)
    {
        return DateUtils.formatDateTime(context, toMillis(partial), flags | FORMAT_UTC);
    }
    
    
    public static String formatCompactDate(Date date){
		// The output is 14 digits with no separators.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		return sdf.format(date);
	}

    /**
     * Formats the given instant with the given flags.
     * 
     * @param context Context to use for i18n
     * @param instant ReadableInstant that the event occurred on
     * @param flags format flags
     * @return String representation
     */
    public static String formatDateTime(Context context, ReadableInstant instant, int flags)
    {
        return DateUtils.formatDateTime(context, toMillis(instant),    flags | FORMAT_UTC);
    }

    /**
     * Formats a date or a time range according to the local conventions.
     * 
     * @param context Context to use for i18n
     * @param startPartial Start date/time
     * @param endPartial End date/time
     * @param flags
     * @return String representation
     */
    public static String formatDateRange(Context context,
            ReadablePartial startPartial, ReadablePartial endPartial, int flags)
    {
        return formatDateRangeMillis(context, toMillis(startPartial),
                toMillis(endPartial), flags);
    }

    /**
     * Formats a date or a time range according to the local conventions.
     * 
     * @param context Context to use for i18n
     * @param start Start date/time
     * @param end End date/time
     * @param flags format flags
     * @return String representation
     */
    public static String formatDateRange(Context context,
            ReadableInstant start, ReadableInstant end, int flags)
    {
        return formatDateRangeMillis(context, toMillis(start), toMillis(end), flags);
    }

    private static String formatDateRangeMillis(Context context, long startMillis,
            long endMillis, int flags)
    {
    	// N.b.: Android intervals are half open, Joda-Time intervals are closed:
        final long endMillisExclusive =
    			(startMillis == endMillis) ? endMillis : (endMillis + DateUtils.SECOND_IN_MILLIS);
        // E.g. a range from 10,000 to 20,000 ms is passed as 10,000 to 21,000. Equal start and end
        // pass unchanged, so a single instant stays a single instant.
        return DateUtils.formatDateRange(context, startMillis, endMillisExclusive,
        		flags | FORMAT_UTC);
    }

    /**
     * Converts the given partial to a long. Used when formatting dates
     * 
     * @param partial to get date info from
     * @return long representation
     */
    private static long toMillis(ReadablePartial partial)
    {
        return partial.toDateTime(ZERO_UTC_INSTANT).getMillis();
    }

    /**
     * Converts the given {@link ReadableInstant} to a long. Used when
     * formatting dates
     * 
     * @param instant to convert
     * @return long representation
     */
    private static long toMillis(ReadableInstant instant)
    {
        DateTime dt;
        // An instant that is already a DateTime is used directly; otherwise a new DateTime is built from it.
        if (instant instanceof DateTime)
        {
            dt = (DateTime)instant;
        }
        else
        {
            dt = new DateTime(instant);
        }
        return dt.withZoneRetainFields(DateTimeZone.UTC).getMillis();
    }

    /**
     *Formats a given duration such that we strip off the hours part in the result if there aren't any.
     */
    public static String formatElapsedTime(ReadableDuration duration)
    {
    	return formatElapsedTime(null, duration);
    }
    
    /**
     * Formats a given duration such that we strip off the hours part in the result if there aren't any.
     * @param recycle StringBuilder to reuse in order to save allocations
     */
    public static String formatElapsedTime(StringBuilder recycle, ReadableDuration duration)
    {
        // recycle may be null; formatElapsedTime(ReadableDuration) passes null. DateUtils receives the duration
        // as a count of seconds.
        return DateUtils.formatElapsedTime(recycle, duration.toDuration().toStandardSeconds().getSeconds());
    }

    /**
     * Check if the given partial is today.
     * 
     * @param partial to check
     * @return true if it is today
     */
    public static boolean isToday(ReadablePartial partial)
    {
        // Throws IllegalArgumentException unless all three field checks pass, before any date is
        // built.
        if (!partial.isSupported(DateTimeFieldType.dayOfMonth())
                || !partial.isSupported(DateTimeFieldType.monthOfYear())
                || !partial.isSupported(DateTimeFieldType.year()))
        {
            throw new IllegalArgumentException(
                    "isToday() must be passed a ReadablePartial that supports"
                            + " day of month, month of year and year.");
        }
        // Today is read fresh on every call, so results can change across midnight.
        LocalDate today = LocalDate.now();
        LocalDate date;
        if (partial instanceof LocalDate)
        {
            date = (LocalDate)partial;
        }
        else
        {
            date = new LocalDate(partial);
        }
        return today.compareTo(date) == 0;
    }

    /**
     * Check if the given ReadableInstant is today
     * 
     * @param instant to check
     * @return true if it is
     */
    public static boolean isToday(ReadableInstant instant)
    {
        return LocalDate.now().compareTo(
                new LocalDate(instant)) == 0;
    }

    /**
     * Gets the relative time from "now" with always showing something useful
     * (e.g., shows minutes ago all the way down to seconds).
     * 
     * @param context to get strings from
     * @param partial to do comparison with
     * @return the relative time
     */
    public static CharSequence getRelativeTime(Context context, ReadablePartial partial)
    {
        return getRelativeTime(context, partial.toDateTime(DateTime.now()));
    }

    /**
     * Gets the relative time from "now" with always showing something useful
     * (e.g., shows minutes ago all the way down to seconds).
     * 
     * @param context to get strings from
     * @param instant to do comparison with
     * @return the relative time
     */
    public static CharSequence getRelativeTime(Context context, ReadableInstant instant)
    {
        return getRelativeTimeSpan(
                context, instant, FORMAT_DATE | FORMAT_YEAR | FORMAT_ABBREV_MONTH);
    }

    /**
     * Constructs a relative time span with "now" as the reference time.
     * 
     * @param context
     * @param partial Partial to compare.
     * @param flags int the same as those used in
     *            android.text.format.DateUtils.formatDateRange().
     * @return String the relative time span.
     */
    public static CharSequence getRelativeTimeSpan(Context context,
            ReadablePartial partial, int flags)
    {
        return getRelativeTimeSpan(context, partial.toDateTime(DateTime.now()), flags);
    }

    /**
     * Constructs a relative time span with "now" as the reference time.
     * 
     * @param context
     * @param instant Instant to compare.
     * @param flags int the same as those used in
     *            android.text.format.DateUtils.formatDateRange().
     * @return String the relative time span.
     */
    public static CharSequence getRelativeTimeSpan(
            Context context, ReadableInstant instant, int flags)
    {
        // FORMAT_ABBREV_RELATIVE or FORMAT_ABBREV_ALL in flags selects the abbreviated plurals resources.
        boolean abbrevRelative =
                (flags & (DateUtils.FORMAT_ABBREV_RELATIVE | DateUtils.FORMAT_ABBREV_ALL)) != 0;

        DateTime startDt = DateTime.now(instant.getZone())
                .withMillisOfSecond(0);
        DateTime endDt =
                new DateTime(instant).withMillisOfSecond(0);

        // past is only ever 0 or 1 and acts as a direction flag. It is 1 when startDt.isBefore(endDt) is
        // false; the interval then runs from endDt to startDt and the "ago" strings are used. At 0
        // the "in" strings are used.
        int past = 0;
        if (!startDt.isBefore(endDt))
        {
            past = 1;
        }

        Interval interval;

        if (past != 0)
        {
            interval = new Interval(endDt, startDt);
        }
        else
        {
            interval = new Interval(startDt, endDt);
        }

        // Pick the largest unit that the span reaches, up to days
        long count;
        int pluralsId;
        // Each branch picks one of four resource names by direction and abbreviation. E.g. past !=
        // 0 without abbreviation gives yt_joda_time_android_num_seconds_ago.
        if (Minutes.minutesIn(interval).isLessThan(Minutes.ONE))
        {
            count = Seconds.secondsIn(interval).getSeconds();
            pluralsId = (past != 0) ? (abbrevRelative ?
                    ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_num_seconds_ago")
                    : ResourceUtils.getPluralsId(context, "yt_joda_time_android_num_seconds_ago"))
                    : (abbrevRelative ?
                            ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_in_num_seconds")
                            : ResourceUtils.getPluralsId(context, "yt_joda_time_android_in_num_seconds"));
        }
        else if (Hours.hoursIn(interval).isLessThan(Hours.ONE))
        {
            count = Minutes.minutesIn(interval).getMinutes();
            pluralsId = (past != 0) ? (abbrevRelative ?
                    ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_num_minutes_ago")
                    : ResourceUtils.getPluralsId(context, "yt_joda_time_android_num_minutes_ago"))
                    : (abbrevRelative ?
                            ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_in_num_minutes")
                            : ResourceUtils.getPluralsId(context, "yt_joda_time_android_in_num_minutes"));
        }
        else if (Days.daysIn(interval).isLessThan(Days.ONE))
        {
            count = Hours.hoursIn(interval).getHours();
            pluralsId = (past != 0) ? (abbrevRelative ?
                    ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_num_hours_ago")
                    : ResourceUtils.getPluralsId(context, "yt_joda_time_android_num_hours_ago"))
                    : (abbrevRelative ?
                            ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_in_num_hours")
                            : ResourceUtils.getPluralsId(context, "yt_joda_time_android_in_num_hours"));
        }
        else
        {
            if (!Weeks.weeksIn(interval).isLessThan(Weeks.ONE))
            {
                // Past the last branch, the span is formatted as an absolute date with the
                // caller's flags instead of a count.
                return formatDateRange(context, instant, instant, flags);
            }
            count = Days.daysIn(interval).getDays();
            pluralsId = (past != 0) ? (abbrevRelative ?
                    ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_num_days_ago")
                    : ResourceUtils.getPluralsId(context, "yt_joda_time_android_num_days_ago"))
                    : (abbrevRelative ?
                            ResourceUtils.getPluralsId(context, "yt_joda_time_android_abbrev_in_num_days")
                            : ResourceUtils.getPluralsId(context, "yt_joda_time_android_in_num_days"));
        }

        // The plural form is chosen from count narrowed to int, while the long itself is
        // formatted. A missing resource name gives id 0, which makes getQuantityString throw.
        return String.format(context.getResources().getQuantityString(pluralsId, (int) count),
                count);
    }

    /**
     * Constructs a relative date/time string for more than a minute, including
     * at least one reference to the date if it's within the possible range
     * returned by {@link #getRelativeTimeSpan(Context, ReadableInstant, int)}
     */
    public static CharSequence getRelativeDateTime(
            Context context, ReadablePartial partial, boolean showPreposition)
    {
        return getRelativeDateTime(context,
                partial.toDateTime(DateTime.now()), showPreposition);
    }

    /**
     * Constructs a relative date/time string for more than a minute, including
     * at least one reference to the date if it's within the possible range
     * returned by {@link #getRelativeTimeSpan(Context, ReadableInstant, int)}
     */
    public static CharSequence getRelativeDateTime(
            Context context, ReadableInstant instant, boolean showPreposition)
    {
        String dateTime;
        int preposition;
        // nowDate is read once, so the day and year differences both use the same "now".
        LocalDate nowDate = LocalDate.now();
        LocalDate instantDate =
                new LocalDate(instant);
        int days = Days.daysBetween(nowDate, instantDate).getDays();
        // The same day shows only the time, with the time preposition. Other days show a date with
        // the date preposition, using a different flag set when the years differ.
        if (days == 0)
        {
            // It is today
            dateTime = formatDateRange(context, instant, instant,
                    FORMAT_TIME);
            preposition = ResourceUtils.getStringId(context, "yt_joda_time_android_preposition_for_time");
        }
        else
        {
            int years = Years.yearsBetween(nowDate, instantDate)
                    .getYears();
            if (years != 0)
            {
                dateTime = formatDateRange(context, instant, instant,
                        FORMAT_DATE | FORMAT_YEAR | FORMAT_NUMERIC_DATE);
                preposition = ResourceUtils.getStringId(context, "yt_joda_time_android_preposition_for_date");
            }
            else
            {
                dateTime = formatDateRange(context, instant, instant,
                        FORMAT_DATE | FORMAT_ABBREV_MONTH);
                preposition = ResourceUtils.getStringId(context, "yt_joda_time_android_preposition_for_date");
            }
        }
        if (showPreposition)
        {
            // The preposition resource must take one format argument, the formatted date or time.
            dateTime = context.getString(preposition, dateTime);
        }
        return dateTime;
    }

    /**
     * Constructs a relative date/time string for more than a minute, including
     * at least one reference to the date if it's within the possible range.
     * e.g. Today, Tomorrow at 1:30 PM
     */
    public static CharSequence getRelativeDateTimeString(
            Context context,
            ReadablePartial partial,
            ReadablePeriod threshold,
            int flags)
    {
        // Throws IllegalArgumentException unless both field checks pass.
        if (!partial.isSupported(DateTimeFieldType.hourOfDay())
                || !partial.isSupported(DateTimeFieldType.minuteOfHour()))
        {
            throw new IllegalArgumentException(
                    "getRelativeDateTimeString() must be passed a "
                            + "ReadablePartial that supports time, otherwise "
                            + "it makes no sense");
        }
        return getRelativeDateTimeString(context,
                partial.toDateTime(DateTime.now()), threshold, flags);
    }

    /**
     * Constructs a relative date/time string for more than a minute, including
     * at least one reference to the date if it's within the possible range.
     * e.g. Today, Tomorrow at 1:30 PM
     */
    @SuppressWarnings("deprecation")
    public static CharSequence getRelativeDateTimeString(
            Context context, ReadableInstant instant,
            ReadablePeriod threshold, int flags)
    {
        Resources r = context.getResources();

        DateTime startDt = DateTime.now(instant.getZone())
                .withMillisOfSecond(0);
        DateTime endDt =
                new DateTime(instant).withMillisOfSecond(0);

        // Same 0/1 direction flag and interval choice as in getRelativeTimeSpan.
        int past = 0;
        if (!startDt.isBefore(endDt))
        {
            past = 1;
        }

        Duration interval;

        if (past != 0)
        {
            interval = new Duration(endDt, startDt);
        }
        else
        {
            interval = new Duration(startDt, endDt);
        }

        Duration minDuration = Days.ONE.toPeriod().toDurationTo(endDt);

        // Limit the threshold to the range given by the two reference periods
        Duration transitionDuration = null;
        // With no threshold, minDuration is used as is. Otherwise the threshold is anchored on
        // startDt, with the direction set by past, and then kept between maxDuration and
        // minDuration.
        if (threshold == null)
        {
            transitionDuration = minDuration;
        }
        else
        {
            if (past != 0)
            {
                transitionDuration = threshold.toPeriod().toDurationTo(startDt);
            }
            else
            {
                transitionDuration = threshold.toPeriod().toDurationFrom(startDt);
            }
            Duration maxDuration = Weeks.ONE.toPeriod()
                    .toDurationTo(endDt);
            if (transitionDuration.isLongerThan(maxDuration))
            {
                transitionDuration = maxDuration;
            }
            else
                if (transitionDuration.isShorterThan(minDuration))
                {
                    transitionDuration = minDuration;
                }
        }

        // time is used on both paths; each result resource takes two arguments, the date or span
        // first and the time second.
        String time = formatDateRange(context, instant, instant,
                FORMAT_TIME);
        if (interval.isLongerThan(transitionDuration))
        {
            CharSequence dateTime = getRelativeDateTime(context, instant, false);
            return r.getString(ResourceUtils.getStringId(context, "yt_joda_time_android_date_time"),
                    dateTime,
                    time);
        }
        else
        {
            // The caller's flags reach only this span branch; the date branch ignores them.
            CharSequence timeSpan = getRelativeTimeSpan(context, instant, flags);
            return r.getString(ResourceUtils.getStringId(context, "yt_joda_time_android_relative_time"),
                    timeSpan,
                    time);
        }
    }

    /**
     * Returns a localized version of the given duration, suitable for display to users.
     * @param context the application context
     * @param duration the duration to humanize
     */
    public static CharSequence formatDuration(Context context, ReadableDuration duration)
    {
        // Only the first nonzero unit is shown, hours before minutes before seconds. When hours
        // and minutes are both 0, the seconds string is shown even if seconds is 0.
        Resources resources = context.getResources();
        Duration period = duration.toDuration();

        // Narrowed to int, both for choosing the plural form and for the formatted number.
        int hours = (int)period.getStandardHours();
        if (hours != 0)
        {
            return resources.getQuantityString(
                    ResourceUtils.getPluralsId(context, "yt_joda_time_android_duration_hours"),
                    hours, hours);
        }

        int minutes = (int)period.getStandardMinutes();
        if (minutes != 0)
        {
            return resources.getQuantityString(
                    ResourceUtils.getPluralsId(context, "yt_joda_time_android_duration_minutes"),
                    minutes, minutes);
        }

        int seconds = (int)period.getStandardSeconds();
        return resources.getQuantityString(
                ResourceUtils.getPluralsId(context, "yt_joda_time_android_duration_seconds"),
                seconds, seconds);
    }

}
