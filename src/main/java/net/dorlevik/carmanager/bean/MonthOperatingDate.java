/*
 * Keeps one month's figure beside the previous month and the same month a year earlier, all as
 * formatted text, together with the differences and percentage changes between them. Everything is
 * derived once in the constructor through NumberFormatUtil.formatCount and formatPercent. The
 * setters overwrite single fields without recomputing anything, so a value set later can disagree
 * with the gaps and percentages already stored.
 */
package net.dorlevik.carmanager.bean;

import net.dorlevik.carmanager.util.NumberFormatUtil;

public class MonthOperatingDate {
    /**
     * Stays "--" when lastMonth is zero, because the constructor skips the division and never
     * assigns it.
     */
    private String monthPercent = "--";
    /**
     * Stays "--" when lastYearMonth is zero, for the same reason.
     */
    private String monthYearPercent = "--";

    private String thisMonth;
    private String lastMonth;
    private String lastYearMonth;
    /**
     * Raw difference kept beside its text form so callers can test the sign or compare without
     * parsing a formatted string.
     */
    private float monthGapFloat;
    private String monthGap;
    private float monthYearGapFloat;
    private String monthYearGap;

    public MonthOperatingDate(float thisMonth, float lastMonth, float lastYearMonth) {
        this.thisMonth = NumberFormatUtil.formatCount(thisMonth);
        this.lastMonth = NumberFormatUtil.formatCount(lastMonth);
        this.lastYearMonth = NumberFormatUtil.formatCount(lastYearMonth);

        // Example: thisMonth 120, lastMonth 100 gives gap 20, and the percent is 20 * 100 / 100 =
        // 20; with thisMonth 80 the gap is -20 and the percent is -20.
        float gap = thisMonth - lastMonth;
        monthGapFloat = gap;
        monthGap = NumberFormatUtil.formatCount(gap);
        // Float division by zero would give Infinity or NaN rather than throw, so this check is
        // what keeps "--" in place.
        if (lastMonth != 0) {
            float percent = gap * 100 / lastMonth;
            monthPercent = NumberFormatUtil.formatPercent(percent);
        }
        // Reuses gap for the year-over-year difference, so this must stay after the
        // month-over-month percent, which still reads the old value.
        gap = thisMonth - lastYearMonth;
        monthYearGapFloat = gap;
        monthYearGap = NumberFormatUtil.formatCount(gap);
        if (lastYearMonth != 0) {
            float percent = gap * 100 / lastYearMonth;
            monthYearPercent = NumberFormatUtil.formatPercent(percent);
        }
    }

    public String getThisMonth() {
        return thisMonth;
    }

    /**
     * Replaces only this text; monthGap, monthPercent and the float gaps keep the values computed
     * from the constructor's arguments.
     */
    public void setThisMonth(String thisMonth) {
        this.thisMonth = thisMonth;
    }

    public String getLastMonth() {
        return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
        this.lastMonth = lastMonth;
    }

    public String getMonthGap() {
        return monthGap;
    }

    public void setMonthGap(String monthGap) {
        this.monthGap = monthGap;
    }

    public String getMonthPercent() {
        return monthPercent;
    }

    public void setMonthPercent(String monthPercent) {
        this.monthPercent = monthPercent;
    }

    public String getLastYearMonth() {
        return lastYearMonth;
    }

    public void setLastYearMonth(String lastYearMonth) {
        this.lastYearMonth = lastYearMonth;
    }

    public String getMonthYearGap() {
        return monthYearGap;
    }

    public void setMonthYearGap(String monthYearGap) {
        this.monthYearGap = monthYearGap;
    }

    public String getMonthYearPercent() {
        return monthYearPercent;
    }

    public void setMonthYearPercent(String monthYearPercent) {
        this.monthYearPercent = monthYearPercent;
    }

    public float getMonthGapFloat() {
        return monthGapFloat;
    }

    public void setMonthGapFloat(float monthGapFloat) {
        this.monthGapFloat = monthGapFloat;
    }

    public float getMonthYearGapFloat() {
        return monthYearGapFloat;
    }

    public void setMonthYearGapFloat(float monthYearGapFloat) {
        this.monthYearGapFloat = monthYearGapFloat;
    }
}
