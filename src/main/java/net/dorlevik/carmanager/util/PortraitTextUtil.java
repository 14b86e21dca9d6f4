/*
 * Builds text for a portrait view: a styled total label, a risk level name and a rounded
 * percentage string.
 */
package net.dorlevik.carmanager.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.NumberFormat;

import net.dorlevik.carmanager.R;

public class PortraitTextUtil {

    public static SpannableString buildTotalText(Context context, String totalValue) {
        SpannableString spanTotal = new SpannableString(totalValue + "\n(" + context.getString(R.string.portrait_alarm_total) + ")");
        // The value is enlarged 1.7 times; everything after it, from the newline through the
        // closing parenthesis, is grey.
        spanTotal.setSpan(new RelativeSizeSpan(1.7f), 0, totalValue.length(), 0);
        spanTotal.setSpan(new ForegroundColorSpan(Color.GRAY), totalValue.length(), spanTotal.length(), 0);
        return spanTotal;
    }

    public static String getRiskLevelText(Context context, int riskLevel) {
        switch (riskLevel) {
            case 0: return context.getString(R.string.portrait_risk_level_0);
            case 1: return context.getString(R.string.portrait_risk_level_1);
            case 2: return context.getString(R.string.portrait_risk_level_2);
            // Only 0, 1 and 2 have their own text; 3 and any other value, including negatives, use
            // the level 3 text.
            default: return context.getString(R.string.portrait_risk_level_3);
        }
    }

    public static String formatPercentage(int count, int total) {
        // A zero total returns before dividing; 1.0 * forces floating division, so 1 of 3 gives
        // 0.333 and then "33%" in the default locale's percent format.
        if (total == 0)
            return "0%";
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMaximumFractionDigits(0);
        return percent.format(1.0 * count / total);
    }

}
