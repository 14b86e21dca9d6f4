/*
 * Opens the industry report from Discover as admin and checks its month and week tabs against
 * FleetData. The first test changes the company through SearchCompanyActivity and hands the
 * picker's result back by hand. It then checks that the month tab's car count and the week tab's
 * income per car and day follow South Fleet and a picked day. The second test picks a month far
 * enough back that the year before has no trips, and expects zero for last year's figure while
 * this month's car count stays.
 */
package net.dorlevik.carmanager.activity;

import static net.dorlevik.carmanager.StandIn.page;
import static net.dorlevik.carmanager.StandIn.text;
import static net.dorlevik.carmanager.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import fleetserver.FleetData;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.util.NumberFormatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndustryReportActivityTest {

    private final FleetData data = StandIn.server().getData();

    @Test
    public void monthAndWeekReportsFollowTheChosenCompanyAndDay() {
        Activity report = StandIn.openFromDiscover("admin", R.id.report);
        assertTrue(report instanceof IndustryReportActivity);
        TextView right = report.findViewById(R.id.tv_title_right);
        // Before any pick, the title's right text shows the current month.
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(System.currentTimeMillis()),
                right.getText().toString());
        assertEquals("Demo Taxi Group", text(report, R.id.company));
        // Month tab, first metric: cars of the whole group.
        waitFor(() -> text(page(report, 0), R.id.tv_this_month).equals(NumberFormatUtil.formatCount(data.carCount(data.subtree(1)))));

        // The company picker answers with South Fleet, which both reports then use.
        report.findViewById(R.id.company).performClick();
        Activity search = StandIn.startNext();
        assertTrue(search instanceof SearchCompanyActivity);
        waitFor(() -> StandIn.visibleTexts(search).contains("South Fleet"));
        StandIn.clickRow(search, "South Fleet");
        assertTrue(search.isFinishing());
        // Robolectric does not route a finished activity's result back by itself, so the search
        // screen's result code and intent are delivered to the report here.
        shadowOf(report).receiveResult(search.getIntent(), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
        assertEquals("South Fleet", text(report, R.id.company));
        // The same metric now has to follow subtree(3) instead of subtree(1).
        waitFor(() -> text(page(report, 0), R.id.tv_this_month).equals(NumberFormatUtil.formatCount(data.carCount(data.subtree(3)))));

        // Week tab: a day picked three weeks back starts the week; income per car and day of that week.
        ((TabLayout) report.findViewById(R.id.report_tab_layout)).getTabAt(1).select();
        // On the week tab the title shows a range such as 3/4-3/10 in place of the month.
        waitFor(() -> right.getText().toString().matches("\\d+/\\d+-\\d+/\\d+"));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(FleetData.dayStart(System.currentTimeMillis()));
        // Today's midnight minus 21 days; the picked day becomes the first day of the week.
        day.add(Calendar.DAY_OF_MONTH, -21);
        right.performClick();
        StandIn.pick(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        Calendar end = (Calendar) day.clone();
        // Six days on gives the week's last day, e.g. a pick of 3/1 shows 3/1-3/7.
        end.add(Calendar.DAY_OF_MONTH, 6);
        assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH) + "-"
                + (end.get(Calendar.MONTH) + 1) + "/" + end.get(Calendar.DAY_OF_MONTH), right.getText().toString());
        // One more day moves end to the following midnight, so the trips range takes in the whole
        // seventh day.
        end.add(Calendar.DAY_OF_MONTH, 1);
        double money = data.trips(data.subtree(3), null, day.getTimeInMillis(), end.getTimeInMillis()).stream()
                .mapToDouble(t -> t.money).sum();
        // Income is divided by 7 days and by 2, then rounded to cents, e.g. 350 gives 350/7/2 =
        // 25.0, and 12.346 becomes 12.35.
        String expected = NumberFormatUtil.formatCount((float) (Math.round(money / 7 / 2 * 100) / 100.0));
        waitFor(() -> text(page(report, 1), R.id.tv_this_month).equals(expected));
        // The year label follows the picked day, not today.
        assertEquals(String.valueOf(day.get(Calendar.YEAR)), text(page(report, 1), R.id.tv_this_year));
    }

    @Test
    public void aMonthWithoutLastYearsFiguresShowsZeroForThem() {
        Activity report = StandIn.openFromDiscover("admin", R.id.report);
        String cars = NumberFormatUtil.formatCount(data.carCount(data.subtree(1)));
        // With no pick yet, last year's figure for the month equals the whole group's car count.
        waitFor(() -> text(page(report, 0), R.id.tv_last_year_month).equals(cars));
        // 16 months back: the stand-in's trips start 800 days ago, so it has none for that month a year before.
        Calendar month = Calendar.getInstance();
        // Counted back from today without moving to the 1st, since only the year and month are
        // picked.
        month.add(Calendar.MONTH, -16);
        report.findViewById(R.id.tv_title_right).performClick();
        StandIn.pick(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1);
        waitFor(() -> text(page(report, 0), R.id.tv_last_year_month).equals(NumberFormatUtil.formatCount(0)));
        // This month's figure keeps the group's car count after the pick.
        assertEquals(cars, text(page(report, 0), R.id.tv_this_month));
        // tv_last_year names the year before the picked one.
        assertEquals(String.valueOf(month.get(Calendar.YEAR) - 1), text(page(report, 0), R.id.tv_last_year));
    }
}
