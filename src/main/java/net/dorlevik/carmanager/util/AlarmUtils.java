/*
 * Helpers that turn alarm and vehicle data into text and resource ids for the UI. Alarm type
 * lookups walk the categories held by AlarmDao and fall back to an "unknown" type. Descriptions,
 * durations and dates come from localized string templates and from DateUtil formatting relative
 * to the current time. Status words are decoded from single bits, headings are bucketed into eight
 * compass points, and fixed switch tables map type codes to icons. Several @Deprecated builders
 * still produce hard-coded text instead of string resources.
 */
package net.dorlevik.carmanager.util;

import java.text.DecimalFormat;
import java.util.Date;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.AlarmSummary;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;

public class AlarmUtils {

    /**
     * Shared static formatters; DecimalFormat is not synchronized, so using them from several
     * threads at once needs outside locking. "0.0" always shows one decimal, e.g. 12.34 gives
     * "12.3" and 5 gives "5.0".
     */
    private static DecimalFormat speedFormat = new DecimalFormat("0.0");
    /**
     * Six fraction digits, e.g. 116.4 gives "116.400000".
     */
    private static DecimalFormat coordinateFormat = new DecimalFormat("0.000000");

    /**
     * Linear scan of a single category's types for an exact code match.
     */
    public static boolean containsAlarmType(int alarmType, int category) {
        for (AlarmType type : AlarmDao.getAlarmCategory(category).getAlarmTypes()) {
            if (alarmType == type.getAlarmType()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first match across categories in stored order. Otherwise it returns a new
     * AlarmType whose only set field is the localized unknown description, so the result is never
     * null and getAlarmDesc can always be called on it.
     */
    public static AlarmType findAlarmType(int alarmType) {
        for (AlarmCategory category : AlarmDao.getAlarmCategories()) {
            for (AlarmType type : category.getAlarmTypes()) {
                if (type.getAlarmType() == alarmType) {
                    return type;
                }
            }
        }
        AlarmType unknownType = new AlarmType();
        unknownType.setAlarmDesc(App.getInstance().getString(R.string.alarm_type_unknown));
        return unknownType;
    }

    /**
     * Every alarm type of every stored category, comma-separated, as the alarm list requests take them.
     */
    public static String allAlarmTypes() {
        StringBuilder builder = new StringBuilder();
        for (AlarmCategory category : AlarmDao.getAlarmCategories()) {
            // Categories without a type list are skipped rather than dereferenced.
            if (category.getAlarmTypes() == null) {
                continue;
            }
            for (AlarmType type : category.getAlarmTypes()) {
                // A comma goes before every type except the first, e.g. types 1, 17 and 87 give
                // "1,17,87"; with no types the result is empty.
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(type.getAlarmType());
            }
        }
        return builder.toString();
    }

    public static String buildAlarmContent(AlarmInfo alarmInfo, String address) {
        // Fills the {address}, {alarm} and {duration} placeholders of the alarm_content template.
        // Alarm state 0 measures up to now; any other state measures from start time to end time.
        String text = App.getInstance().getString(R.string.alarm_content)
                .replace("{address}", address)
                .replace("{alarm}", findAlarmType(alarmInfo.getType()).getAlarmDesc())
                .replace("{duration}",
                        alarmInfo.getAlarmState() == 0
                                ? formatDuration(DateUtil.parseDateTime(alarmInfo.getStartTime()), new Date())
                                : formatDuration(DateUtil.parseDateTime(alarmInfo.getStartTime()), DateUtil.parseDateTime(alarmInfo.getEndTime())));
        return text;
    }

    @Deprecated
    public static String buildDriverAlarmText(AlarmInfo alarmInfo, String address) {
        return "司机" + alarmInfo.getDriverName() + "在" + address + "出现" + findAlarmType(alarmInfo.getType()).getAlarmDesc();
    }

    @Deprecated
    public static String buildDriverAlarmTextWithDuration(AlarmInfo alarmInfo, String address) {
        return "司机" + alarmInfo.getDriverName() + "在" + address + "出现" + findAlarmType(alarmInfo.getType()).getAlarmDesc()
                + "，持续" + formatDuration(DateUtil.parseDateTime(alarmInfo.getStartTime()), DateUtil.parseDateTime(alarmInfo.getEndTime())) + "，现已解除";
    }

    /**
     * Three tiers relative to now: the same day shows the time only, the same year a short
     * date-time, and anything older formatStyledMinute.
     */
    public static String formatAlarmTime(Date date) {
        if (DateUtil.isSameDay(date, new Date())) {
            return DateUtil.formatStyledTime(date);
        } else if (DateUtil.isSameYear(date, new Date())) {
            return DateUtil.formatStyledShortDateTime(date);
        } else {
            return DateUtil.formatStyledMinute(date);
        }
    }

    /**
     * Parses with the styled date-time pattern, then keeps only the time part.
     */
    public static String formatTimeString(String timeString) {
        return DateUtil.formatStyledTime(DateUtil.parseStyledDateTime(timeString));
    }

    /**
     * Like formatAlarmTime but without the separate tier for other years.
     */
    public static String formatDateShort(Date date) {
        if(DateUtil.isSameDay(date,new Date())){
            return DateUtil.formatStyledTime(date);
        }

        return DateUtil.formatStyledShortDateTime(date);
    }

    /**
     * Today is shown as the localized "today" label, any other day as a short date.
     */
    public static String formatDayLabel(Date date) {
        if(DateUtil.isSameDay(date,new Date())){
            return App.getInstance().getString(R.string.alarm_time_today);
        }
        return DateUtil.formatStyledShortDate(date);
    }

    /**
     * Whole seconds between the dates, truncated. Spans of at least an hour show hours plus the
     * leftover minutes (seconds are dropped), spans of at least a minute show minutes, and
     * anything shorter shows seconds. E.g. 5430 s gives "1" hour "30" minute, 125 s gives "2"
     * minute and 45 s gives "45" second. A negative span always falls through to seconds, e.g.
     * -125.
     */
    public static String formatDuration(Date start, Date end) {
        StringBuilder builder = new StringBuilder();

        long startTime = start.getTime();
        long endTime = end.getTime();

        long total = (endTime - startTime) / 1000;
        long h = total / 3600;
        if (h > 0) {
            builder.append(h).append(App.getInstance().getString(R.string.alarm_time_hour)).append((total % 3600) / 60).append(App.getInstance().getString(R.string.alarm_time_minute));
        } else {
            long m = total / 60;
            if (m > 0) {
                builder.append(m).append(App.getInstance().getString(R.string.alarm_time_minute));
            } else {
                builder.append(total).append(App.getInstance().getString(R.string.alarm_time_second));
            }
        }

        return builder.toString();
    }

    @Deprecated
    public static String summarizeAlarmCounts(AlarmSummary alarmSummary) {
        StringBuilder counts = new StringBuilder();
        counts.append("该车在最近24小时内出现");
        // Keys are type codes held as strings, and Integer.valueOf throws on a non-numeric key.
        // The output order follows the map's key iteration.
        for (String key : alarmSummary.getAlarmCount().keySet()) {
            int alarmType = Integer.valueOf(key);
            counts.append(findAlarmType(alarmType).getAlarmDesc()).append(alarmSummary.getAlarmCount().get(key)).append("次，");
        }
        // Strips the separator left after the last entry; with an empty map only the fixed prefix
        // is returned.
        if (!alarmSummary.getAlarmCount().isEmpty()) {
            counts.deleteCharAt(counts.length() - 1);
        }

        return counts.toString();
    }

    public static String accStatus(long status) {
        // Tests bit 8 of the status word, e.g. 0x100 gives acc_open and 0x0FF gives acc_close.
        if (((status >> 8) & 0x00000001) == 1) {
            return App.getInstance().getString(R.string.acc_open);
        } else {
            return App.getInstance().getString(R.string.acc_close);
        }
    }

    public static String directionText(Integer direction) {
        // Heading in degrees, bucketed into 45-degree sectors centred on the eight compass points.
        // An Integer can never equal a .5 boundary, so 22 is north, 23 north-east, 90 east and 337
        // north-west. Values beyond 337.5 or below 22.5, including -10 or 400, take the first
        // north test.
        if (direction == null) {
            return "--";
        } else if (direction < 22.5 || direction > 337.5) {
            return App.getInstance().getString(R.string.car_direction_north);
        } else if (direction >= 22.5 && direction <= 67.5) {
            return App.getInstance().getString(R.string.car_direction_north_east);
        } else if (direction > 67.5 && direction < 112.5) {
            return App.getInstance().getString(R.string.car_direction_east);
        } else if (direction >= 112.5 && direction <= 157.5) {
            return App.getInstance().getString(R.string.car_direction_south_east);
        } else if (direction > 157.5 && direction < 202.5) {
            return App.getInstance().getString(R.string.car_direction_south);
        } else if (direction >= 202.5 && direction <= 247.5) {
            return App.getInstance().getString(R.string.car_direction_south_west);
        } else if (direction > 247.5 && direction < 292.5) {
            return App.getInstance().getString(R.string.car_direction_west);
        } else if (direction >= 292.5 && direction <= 337.5) {
            return App.getInstance().getString(R.string.car_direction_north_west);
        } else {
            return "--";
        }
    }

    public static String gpsStatus(long status) {
        // Bit 0 set means no fix, e.g. 0x1 gives gps_fail and 0x2 gives gps_success.
        if (((status >> 0) & 0x00000001) == 1) {
            return App.getInstance().getString(R.string.gps_fail);
        } else {
            return App.getInstance().getString(R.string.gps_success);
        }
    }

    public static String formatSpeed(double speed) {
        return speedFormat.format(speed);
    }

    public static String formatCoordinate(double coordinate) {
        return coordinateFormat.format(coordinate);
    }

    @Deprecated
    public static String alarmTypeName(int type) {
        // Covers the same nine type codes as alarmIconRes; any other code returns the unknown
        // label.
        switch (type) {
            case 1:
                return "紧急报警";
            case 17:
                return "超速";
            case 87:
                return "疲劳驾驶";
            case 88:
                return "打电话";
            case 89:
                return "抽烟";
            case 90:
                return "注意力分散";
            case 91:
                return "异常驾驶";
            case 92:
                return "不系安全带";
            case 93:
                return "着装报警";
            default:
                return "未知报警";
        }
    }

    public static int alarmIconRes(int type, int status) {
        // Status 1 picks the _start icon, 2 the _end icon and anything else the plain one, e.g.
        // (17, 2) gives icon_alarm_overspeed_end. An unlisted type gets the rob icon whatever the
        // status.
        switch (type) {
            case 1:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_rob_start;
                    case 2:
                        return R.mipmap.icon_alarm_rob_end;
                    default:
                        return R.mipmap.icon_alarm_rob;
                }
            case 17:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_overspeed_start;
                    case 2:
                        return R.mipmap.icon_alarm_overspeed_end;
                    default:
                        return R.mipmap.icon_alarm_overspeed;
                }
            case 87:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_fatigue_start;
                    case 2:
                        return R.mipmap.icon_alarm_fatigue_end;
                    default:
                        return R.mipmap.icon_alarm_fatigue;
                }
            case 88:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_phoneing_start;
                    case 2:
                        return R.mipmap.icon_alarm_phoneing_end;
                    default:
                        return R.mipmap.icon_alarm_phoneing;
                }
            case 89:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_smoking_start;
                    case 2:
                        return R.mipmap.icon_alarm_smoking_end;
                    default:
                        return R.mipmap.icon_alarm_smoking;
                }
            case 90:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_distraction_start;
                    case 2:
                        return R.mipmap.icon_alarm_distraction_end;
                    default:
                        return R.mipmap.icon_alarm_distraction;
                }
            case 91:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_driver_start;
                    case 2:
                        return R.mipmap.icon_alarm_driver_end;
                    default:
                        return R.mipmap.icon_alarm_driver;
                }
            case 92:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_safety_belt_start;
                    case 2:
                        return R.mipmap.icon_alarm_safety_belt_end;
                    default:
                        return R.mipmap.icon_alarm_safety_belt;
                }
            case 93:
                switch (status) {
                    case 1:
                        return R.mipmap.icon_alarm_dressing_start;
                    case 2:
                        return R.mipmap.icon_alarm_dressing_end;
                    default:
                        return R.mipmap.icon_alarm_dressing;
                }
            default:
                return R.mipmap.icon_alarm_rob;
        }
    }

    @Deprecated
    public static String alarmLevelText(int score) {
        // Uses the same threshold of 5 as alarmBackgroundRes.
        if (score < 5) {
            return "普通";
        } else {
            return "严重";
        }
    }

    /**
     * Scores below 5 get the grey background, 5 and above the orange one.
     */
    public static int alarmBackgroundRes(int score) {
        if (score < 5) {
            return R.drawable.bg_gray_circle;
        } else {
            return R.drawable.bg_orange_circle;
        }
    }
}
