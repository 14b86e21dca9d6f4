/*
 * Converts between Date values and text using two families of patterns. The fixed patterns are
 * year-first and never change, so they serve as a stable text form. The styled patterns are chosen
 * at run time by applyPatternStyle. Every pattern sits in a ThreadLocal, so each thread builds its
 * own SimpleDateFormat on first use from the current pattern field and the default locale. Format
 * methods map null to null, and parse methods print any exception and return null. The toStyled
 * and reformat methods chain a fixed parse into a styled format, which turns stored fixed text
 * into the chosen style.
 */
package net.dorlevik.carmanager.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /**
     * The three fixed formats keep their pattern for the life of the class, so text from
     * formatDateTime and formatDate always reads back through parseDateTime and parseDate,
     * whatever style is active.
     */
    private static ThreadLocal<DateFormat> fixedDateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> fixedDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> fixedMonthFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM", Locale.getDefault());
        }
    };

    /**
     * Null input yields null; any other value uses the calling thread's own formatter, so threads
     * never share a SimpleDateFormat.
     */
    public static String formatDateTime(Date value) {
        if (value == null)
            return null;

        return fixedDateTimeFormat.get().format(value);
    }

    /**
     * Any failure, including unparseable or null text, is printed and becomes a null result, so
     * callers must check for null rather than catch. Parsing starts at the beginning of the text
     * and ignores trailing characters. The default leniency rolls out-of-range fields over into
     * the next unit.
     */
    public static Date parseDateTime(String text) {
        try {
            return fixedDateTimeFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatDate(Date value) {
        if (value == null)
            return null;

        return fixedDateFormat.get().format(value);
    }

    /**
     * Follows the same null-on-failure rule as parseDateTime, but against the date-only pattern,
     * so the result is midnight in the default time zone.
     */
    public static Date parseDate(String text) {
        try {
            return fixedDateFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * No fixed month parse exists, so this text cannot be read back by this class.
     */
    public static String formatMonth(Date value) {
        if (value == null)
            return null;

        return fixedMonthFormat.get().format(value);
    }

    /**
     * These are the current styled patterns, starting in the year-first style. The styled
     * ThreadLocals read them lazily, so each thread's formatter reflects whatever these fields
     * held at that thread's first get.
     */
    private static String dateTimePattern = "yyyy-MM-dd HH:mm:ss";
    private static String minutePattern = "yyyy-MM-dd HH:mm";
    private static String datePattern = "yyyy-MM-dd";
    private static String monthPattern = "yyyy-MM";
    private static String shortDateTimePattern = "MM-dd HH:mm";
    private static String shortDatePattern = "MM-dd";
    private static String timePattern = "HH:mm";

    /**
     * Selects the patterns of the styled formats: 2 puts the day first, 3 the month first,
     * any other value uses year-month-day. The styled formats are rebuilt afterwards.
     */
    public static void applyPatternStyle(int style) {
        // Case 1 shares the default branch, so 0, negative or unknown values fall back to
        // year-first. The time pattern is HH:mm in all three styles.
        switch (style) {
            default:
            case 1:
                dateTimePattern = "yyyy-MM-dd HH:mm:ss";
                minutePattern = "yyyy-MM-dd HH:mm";
                datePattern = "yyyy-MM-dd";
                monthPattern = "yyyy-MM";
                shortDateTimePattern = "MM-dd HH:mm";
                shortDatePattern = "MM-dd";
                timePattern = "HH:mm";
                break;

            case 2:
                dateTimePattern = "dd/MM/yyyy HH:mm:ss";
                minutePattern = "dd/MM/yyyy HH:mm";
                datePattern = "dd/MM/yyyy";
                monthPattern = "MM/yyyy";
                shortDateTimePattern = "dd/MM HH:mm";
                shortDatePattern = "dd/MM";
                timePattern = "HH:mm";
                break;

            case 3:
                dateTimePattern = "MM/dd/yyyy HH:mm:ss";
                minutePattern = "MM/dd/yyyy HH:mm";
                datePattern = "MM/dd/yyyy";
                monthPattern = "MM/yyyy";
                shortDateTimePattern = "MM/dd HH:mm";
                shortDatePattern = "MM/dd";
                timePattern = "HH:mm";
                break;
        }

        // Each styled ThreadLocal is replaced by a new one rather than left alone, because
        // formatters already built on any thread keep the pattern they were created with. A new
        // ThreadLocal makes every thread build a fresh formatter from the updated fields on its
        // next get.
        styledDateTimeFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(dateTimePattern, Locale.getDefault());
            }
        };
        styledMinuteFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(minutePattern, Locale.getDefault());
            }
        };
        styledDateFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(datePattern, Locale.getDefault());
            }
        };
        styledMonthFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(monthPattern, Locale.getDefault());
            }
        };
        styledShortDateTimeFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(shortDateTimePattern, Locale.getDefault());
            }
        };
        styledShortDateFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(shortDatePattern, Locale.getDefault());
            }
        };
        styledTimeFormat = new ThreadLocal<DateFormat>() {
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat(timePattern, Locale.getDefault());
            }
        };
    }

    /**
     * Until applyPatternStyle runs, these read the year-first defaults above, since initialValue
     * only runs on a thread's first get.
     */
    private static ThreadLocal<DateFormat> styledDateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(dateTimePattern, Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> styledMinuteFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(minutePattern, Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> styledDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(datePattern, Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> styledMonthFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(monthPattern, Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> styledShortDateTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(shortDateTimePattern, Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> styledShortDateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(shortDatePattern, Locale.getDefault());
        }
    };
    private static ThreadLocal<DateFormat> styledTimeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat(timePattern, Locale.getDefault());
        }
    };

    /**
     * The output depends on the style active when this thread's formatter was built, so it reads
     * back through parseStyledDateTime under that same style, not through parseDateTime.
     */
    public static String formatStyledDateTime(Date value) {
        if (value == null)
            return null;

        return styledDateTimeFormat.get().format(value);
    }

    /**
     * Uses the current style, so text whose day and month are both 12 or less parses to a
     * different date under styles 2 and 3 than it did when written.
     */
    public static Date parseStyledDateTime(String text) {
        try {
            return styledDateTimeFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatStyledMinute(Date value) {
        if (value == null)
            return null;

        return styledMinuteFormat.get().format(value);
    }

    /**
     * The pattern has no seconds field, so the result always has zero seconds.
     */
    public static Date parseStyledMinute(String text) {
        try {
            return styledMinuteFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatStyledDate(Date value) {
        if (value == null)
            return null;

        return styledDateFormat.get().format(value);
    }

    public static Date parseStyledDate(String text) {
        try {
            return styledDateFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatStyledMonth(Date value) {
        if (value == null)
            return null;

        return styledMonthFormat.get().format(value);
    }

    /**
     * Only month and year are read, so the result is the first day of that month at midnight.
     */
    public static Date parseStyledMonth(String text) {
        try {
            return styledMonthFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatStyledShortDateTime(Date value) {
        if (value == null)
            return null;

        return styledShortDateTimeFormat.get().format(value);
    }

    /**
     * The short patterns carry no year, so results fall in SimpleDateFormat's default year 1970,
     * not the current year.
     */
    public static Date parseStyledShortDateTime(String text) {
        try {
            return styledShortDateTimeFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatStyledShortDate(Date value) {
        if (value == null)
            return null;

        return styledShortDateFormat.get().format(value);
    }

    /**
     * The same missing-year rule applies as in parseStyledShortDateTime.
     */
    public static Date parseStyledShortDate(String text) {
        try {
            return styledShortDateFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String formatStyledTime(Date value) {
        if (value == null)
            return null;

        return styledTimeFormat.get().format(value);
    }

    /**
     * Only hour and minute are read, so the date part is the epoch day in the default time zone.
     */
    public static Date parseStyledTime(String text) {
        try {
            return styledTimeFormat.get().parse(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Null or empty input is returned as given. Otherwise the text is read with the fixed
     * date-time pattern and rewritten in the current style. If the fixed parse fails, the result
     * is null rather than the input.
     */
    public static String toStyledDateTime(String fixedDateTime) {
        if (TextUtils.isEmpty(fixedDateTime))
            return fixedDateTime;

        return formatStyledDateTime(parseDateTime(fixedDateTime));
    }

    /**
     * Expects full fixed date-time text and drops the time. Date-only text fails parseDateTime and
     * yields null; reformatDateFromDate handles that form.
     */
    public static String toStyledDate(String fixedDateTime) {
        if (TextUtils.isEmpty(fixedDateTime))
            return fixedDateTime;

        return formatStyledDate(parseDateTime(fixedDateTime));
    }

    /**
     * Keeps only hour and minute; seconds are cut, not rounded, so 10:15:59 becomes 10:15.
     */
    public static String toStyledTime(String fixedDateTime) {
        if (TextUtils.isEmpty(fixedDateTime))
            return fixedDateTime;

        return formatStyledTime(parseDateTime(fixedDateTime));
    }

    /**
     * Counterpart of toStyledDate for date-only fixed text, read with parseDate.
     */
    public static String reformatDateFromDate(String fixedDate) {
        if (TextUtils.isEmpty(fixedDate))
            return fixedDate;

        return formatStyledDate(parseDate(fixedDate));
    }

    /**
     * Like reformatDateFromDate but with the short pattern, so the year is dropped as well.
     */
    public static String toStyledShortDate(String fixedDate) {
        if (TextUtils.isEmpty(fixedDate))
            return fixedDate;

        return formatStyledShortDate(parseDate(fixedDate));
    }

    /**
     * Both instants are placed in the default time zone, so the answer depends on the device's
     * zone. The time of day is ignored.
     */
    public static boolean isSameDay(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isSameYear(Date d1, Date d2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);

        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * Pads to at least two characters: 7 gives 07, 123 stays 123, and -5 stays -5 because the
     * width includes the sign. Digits follow the default locale.
     */
    public static String formatTwoDigits(int value) {
        return String.format(Locale.getDefault(), "%02d", value);
    }

    /**
     * Writes a day of month that may be zero or negative, and the lenient Calendar rolls it back
     * into earlier months. For example, amount 3 on day 1 gives day -2, which lands three days
     * earlier. The time of day is kept from now, and a negative amount moves forward.
     */
    public static Calendar getDaysAgo(int amount) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) - amount);

        return c;
    }

    /**
     * Argument order does not matter, since the larger time is always subtracted from the smaller.
     * Whole 24-hour blocks are counted and truncated, so 47 hours gives 1. Across a clock change,
     * one calendar day can span 23 hours and count as 0.
     */
    public static int daysBetween(Date start, Date end) {
        long t1 = start.getTime();
        long t2 = end.getTime();

        if (t1 > t2)
            return (int) ((t1 - t2) / 1000 / 3600 / 24);

        return (int) ((t2 - t1) / 1000 / 3600 / 24);
    }
}
