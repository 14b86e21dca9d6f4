/*
 * Formats numbers for display: plain locale formatting, compact counts scaled by a unit read from
 * string resources, and percent strings whose precision drops as the magnitude grows.
 */
package net.dorlevik.carmanager.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;

public class NumberFormatUtil {
    private static final String WAN_UNIT = "万";
    private static final int WAN_VALUE = 10000;
    private static final String K_UNIT = "k";
    private static final int THOUSAND_VALUE = 1000;
    private static final DecimalFormat INTEGER_FORMAT = new DecimalFormat("0");
    private static final DecimalFormat ONE_DECIMAL_FORMAT = new DecimalFormat("0.#");
    private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat("0.##");
    public static final String PERCENT_SIGN = "%";

    public static String formatDouble(double number){
        // Default-locale formatting, so grouping separators appear and at most three fraction
        // digits are kept, e.g. 1234.5678 gives "1,234.568" in an English locale.
        return NumberFormat.getInstance().format(number);
    }

    public static String formatFloat(float number) {
        return NumberFormat.getInstance().format(number) ;
    }

    public static String formatCount(float count) {
        String number_unit = App.getInstance().getString(R.string.number_unit) ;
        int countValue = WAN_VALUE ;
        // The unit string picks the divisor: 万 uses 10000, k uses 1000, and any other string also
        // uses 10000 while still being appended.
        switch (number_unit) {
            case WAN_UNIT:countValue = WAN_VALUE ;
                break ;
            case K_UNIT:countValue = THOUSAND_VALUE ;
                break ;
        }

        //超过十个单位，返回整数加单位
        if (count > countValue * 10 || count < countValue * -10) {
            // Tests are strict and mirrored for negatives; with 10000, 123456 gives "12万", 15000
            // gives "1.5万", 5000 gives "5000", 250.5 gives "250.5", and exactly 10000 gives
            // "10000". countValue / 10 and / 100 are integer divisions.
            return INTEGER_FORMAT.format(count / countValue) + number_unit ;
        }
        //超过一个单位，返回一位小数加单位
        else if (count > countValue || count < countValue * -1) {
            return ONE_DECIMAL_FORMAT.format(count / countValue)+ number_unit ;
        }
        //超过十分之一个单位，返回整数
        else if (count > countValue / 10 || count < -countValue / 10) {
            return INTEGER_FORMAT.format(count) ;
        }
        //超过百分之一个单位，返回一位小数
        else if (count > countValue / 100 || count < countValue / -100) {
            return ONE_DECIMAL_FORMAT.format(count) ;
        }
        //默认返回两位小数
        return TWO_DECIMAL_FORMAT.format(count) ;
    }

    /**
     * E.g. 12.34 gives "12%", 3.456 gives "3.5%" and 0.456 gives "0.46%".
     */
    public static String formatPercent(float percent) {
        //超过10，返回整数
        if (percent > 10 || percent < -10) {
            return INTEGER_FORMAT.format(percent) + PERCENT_SIGN ;
        }
        //超过1，返回一位小数
        else if (percent > 1 || percent < -1) {
            return ONE_DECIMAL_FORMAT.format(percent)+ PERCENT_SIGN ;
        }
        //默认返回两位小数
        return TWO_DECIMAL_FORMAT.format(percent) + PERCENT_SIGN ;
    }
}
