/*
 * Robolectric tests of the third tab of the bottom navigation, whose pager holds one alarm list
 * per category: DSM, Driving and Emergency. noticeLists logs in, checks the tab titles and returns
 * each page's view. Rows are read through StandIn, and the tests wait for addresses to appear in
 * the row text before checking them. One test adds an alarm to the server data, sends bus code
 * 1007 to reload the list, and removes that alarm again in a finally block. The others check each
 * row against its own alarm after scrolling, the list after a rotation, and the empty view for a
 * viewer.
 */
package net.dorlevik.carmanager.fragment;

import static net.dorlevik.carmanager.StandIn.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import fleetserver.FleetData;

import gorden.rxbus2.RxBus;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarningNoticeFragmentTest {

    /** The alarm lists of the notice tab's category pages (DSM, Driving, Emergency), as the user sees them. */
    private static View[] noticeLists(String user) {
        Activity main = StandIn.loginAs(user);
        StandIn.tab(main, 2);
        TabLayout tabs = main.findViewById(R.id.notice_tablayout);
        ViewPager pager = main.findViewById(R.id.notice_viewpager);
        // One page per tab; the title check below throws if there are more than three tabs.
        View[] pages = new View[tabs.getTabCount()];
        for (int i = 0; i < pages.length; i++) {
            assertEquals(new String[]{"DSM", "Driving", "Emergency"}[i], tabs.getTabAt(i).getText());
            pages[i] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        }
        return pages;
    }

    @Test
    public void pagesListAlarmsWithAddressAndBadgeOpenTheDetailAndReloadOnAPush() {
        FleetData data = StandIn.server().getData();
        View dsm = noticeLists("admin")[0].findViewById(R.id.alarm_list);
        View row = StandIn.rows(dsm, 1).get(0);
        // The row's text gains a "°N" coordinate only once its address has arrived, so the test
        // waits for that.
        StandIn.waitFor(() -> text(row, R.id.alarm_content).contains("°N"));
        assertEquals("Fatigue driving", text(row, R.id.tv_alarm_type));
        assertEquals("【DEMO-001】", text(row, R.id.alarm_carNo));
        // Reverse-geocoded near the fleet's base, not at 0°N 0°E.
        assertTrue(text(row, R.id.alarm_content).matches("Fatigue driving at 22\\.\\d+°N 114\\.\\d+°E, lasting .+"));
        // The badge is visible while the alarm is unread.
        assertEquals(View.VISIBLE, row.findViewById(R.id.unread_count).getVisibility());

        row.performClick();
        Activity detail = StandIn.startNext();
        // The detail intent carries the row's AlarmInfo, and its id must lead back to DEMO-001's
        // alarm on the server.
        assertEquals("DEMO-001", data.alarm(((AlarmInfo) detail.getIntent().getSerializableExtra("alarm_info"))
                .getAlarmId()).carNo);
        // The process view shows once the detail has loaded.
        StandIn.waitFor(() -> detail.findViewById(R.id.process).getVisibility() == View.VISIBLE);

        // Bus code 1007 (a pushed alarm) reloads: the new alarm first, unread; the car seen in the detail is read.
        FleetData.Alarm pushed = new FleetData.Alarm();
        pushed.id = 5999;
        pushed.type = 88;
        pushed.carNo = "DEMO-002";
        pushed.companyId = 2;
        pushed.start = System.currentTimeMillis();
        data.alarms.add(pushed);
        try {
            // Sending 1007 on the bus makes the page reload its alarms.
            RxBus.get().send(1007);
            StandIn.waitFor(() -> text(StandIn.rows(dsm, 2).get(0), R.id.alarm_carNo).equals("【DEMO-002】"));
            List<View> rows = StandIn.rows(dsm, 2);
            assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.unread_count).getVisibility());
            // The second row, DEMO-001's alarm seen in the detail, now shows no unread badge.
            assertEquals(View.GONE, rows.get(1).findViewById(R.id.unread_count).getVisibility());
        } finally {
            data.alarms.remove(pushed);
        }
    }

    @Test
    public void aRowScrolledAwayAndBackBeforeItsLastAddressArrivesShowsItsOwnAlarm() {
        RecyclerView list = StandIn.find(noticeLists("admin")[0], RecyclerView.class);
        StandIn.waitFor(() -> text(StandIn.rows(list, 1).get(0), R.id.alarm_content).contains("°N"));
        // The rows further down are bound, with their addresses still to come, to rows scrolled back up.
        list.scrollBy(0, 10000);
        list.scrollBy(0, -10000);
        StandIn.idle(200);
        // The adapter's data, indexed by each row's adapter position, tells which alarm a visible
        // row holds.
        List<?> alarms = ((ArrayRecyclerAdapter<?>) list.getAdapter()).getAllData();
        for (View row : StandIn.rows(list, 2)) {
            // Rows without alarm_content are skipped; every other row must contain the start
            // address stored for its own alarm id.
            if (row.findViewById(R.id.alarm_content) != null) {
                long id = ((AlarmInfo) alarms.get(list.getChildAdapterPosition(row))).getAlarmId();
                assertTrue(text(row, R.id.alarm_content).contains(AlarmDao.findAlarmAddressById(id).getStartAddress()));
            }
        }
    }

    @Test
    public void theNoticeTabOpenedAgainAfterARotationShowsItsPages() {
        StandIn.loginAs("admin");
        View dsm = StandIn.firstPageAfterRotation(2, WarningNoticeFragment.class, R.id.notice_viewpager);
        // The DSM page reached after the rotation must still list at least one alarm.
        StandIn.rows(dsm.findViewById(R.id.alarm_list), 1);
    }

    @Test
    public void aCategoryWithoutAlarmsOfTheUsersCompaniesShowsTheEmptyView() {
        View[] pages = noticeLists("viewer");
        // The only emergency alarm is DEMO-001's, a car of the group company the viewer does not see.
        StandIn.waitFor(() -> pages[2].findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // No DSM row the viewer sees may belong to DEMO-001.
        for (View row : StandIn.rows(pages[0].findViewById(R.id.alarm_list), 3)) {
            assertTrue(row.findViewById(R.id.alarm_carNo) == null || !text(row, R.id.alarm_carNo).contains("DEMO-001"));
        }
    }
}
