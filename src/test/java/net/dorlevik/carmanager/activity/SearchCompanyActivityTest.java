/*
 * Opens the company picker as admin with an intent carrying no extras, checks that it lists all
 * four companies, then types a filter and picks a row. names reads the company name of each
 * RecyclerView row currently laid out, so it sees only attached rows. The pick must finish the
 * screen with RESULT_OK and a CompanyInfo under the company_info extra.
 */
package net.dorlevik.carmanager.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.StandIn;
import net.dorlevik.carmanager.bean.CompanyInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 8: picking a company for the screens that ask with request 2001. */
@RunWith(RobolectricTestRunner.class)
public class SearchCompanyActivityTest {

    private static List<String> names(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.item_companyName)).getText().toString());
        }
        return shown;
    }

    @Test
    public void listsTheCompaniesFiltersAndReturnsThePick() {
        Activity main = StandIn.loginAs("admin");
        // As PhotoListActivity and the other callers start it.
        Activity search = Robolectric.buildActivity(SearchCompanyActivity.class,
                new Intent(main, SearchCompanyActivity.class)).setup().get();
        RecyclerView list = search.findViewById(R.id.company_list);
        // The list fills asynchronously, so the test waits for all four rows before reading names.
        StandIn.waitFor(() -> list.getChildCount() == 4);
        assertEquals(Arrays.asList("Demo Taxi Group", "North Fleet", "South Fleet", "North Airport Team"), names(list));

        // The filter runs once typing has paused for 400 ms, and ignores case.
        long typed = System.nanoTime();
        ((EditText) search.findViewById(R.id.search)).setText("north");
        // The time is taken just before setText, so the elapsed time covers the whole delay until
        // the filtered list shows.
        StandIn.waitFor(() -> list.getChildCount() == 2);
        // Nanoseconds divided by 1,000,000 give milliseconds; the filtered list must not appear
        // before 400 of them have passed.
        assertTrue((System.nanoTime() - typed) / 1_000_000 >= 400);
        // Lowercase "north" still matches both names that start with North, and they stay in the
        // full list's order.
        assertEquals(Arrays.asList("North Fleet", "North Airport Team"), names(list));

        // Row 1 of the filtered list is North Airport Team, whose id must come back as 4.
        list.getChildAt(1).performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        CompanyInfo picked = (CompanyInfo) shadowOf(search).getResultIntent().getSerializableExtra("company_info");
        assertEquals("North Airport Team", picked.getCompName());
        assertEquals(Long.valueOf(4), picked.getCompId());
    }
}
