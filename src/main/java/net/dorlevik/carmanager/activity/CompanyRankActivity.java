package net.dorlevik.carmanager.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.Calendar;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.fragment.CompanyRankFragment;

/**
 * 企业排行: the company safety ranking. It works as DriverRankActivity, with the same extras and the same
 * fragment arguments, one CompanyRankFragment per alarm group (1 active safety, 2 passenger experience).
 */
public class CompanyRankActivity extends DriverRankActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set after super.onCreate, which this class leaves to do the rest of the
        // screen setup.
        setTitleText(getString(R.string.discover_company_rank));
    }

    @Override
    protected Fragment createRankFragment() {
        // A new fragment is returned on every call, so each alarm group gets its own instance.
        return new CompanyRankFragment();
    }

    @Override
    protected void setDateRange(Fragment fragment, Calendar startTime, Calendar endTime) {
        ((CompanyRankFragment) fragment).setDateRange(startTime, endTime);
    }
}
