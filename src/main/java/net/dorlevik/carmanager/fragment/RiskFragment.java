/*
 * Builds a tabbed risk screen: once the views exist, it creates four child pages paired by index
 * with four titles, hands them to a pager adapter on the child fragment manager, and links the tab
 * strip to the pager. The status bar is tinted grey with dark icons.
 */
package net.dorlevik.carmanager.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.TabPagerAdapter;

/**
 * Hosts the four risk pages (kanban, monitor, inquiry, report) as tabs over a ViewPager; the inflated
 * layout must contain risk_tab and risk_viewpager.
 */
public class RiskFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in the inherited contentView field because initViews looks up the tab
        // strip and pager inside it.
        contentView = inflater.inflate(R.layout.fragment_risk, container, false);
        return contentView;
    }

    @Override
    protected void initViews() {
        tabLayout = (TabLayout) contentView.findViewById(R.id.risk_tab);
        viewPager = (ViewPager) contentView.findViewById(R.id.risk_viewpager);
        setupViewPager();
    }

    @Override
    protected void initImmersionBar() {
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.risk_bg_grey)
                .statusBarDarkFont(true, 0.1f)
                .init();
    }

    private void setupViewPager() {
        // Titles and fragments are matched by position, so the order of this array must match the
        // order of the fragments added below.
        String[] tabTitles = { getString(R.string.risk_tab_kanban),
                getString(R.string.risk_tab_monitor),
                getString(R.string.risk_tab_inquiry),
                getString(R.string.risk_tab_report)
        };
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new RiskKanbanFragment());
        fragments.add(new RiskMonitorFragment());
        fragments.add(new RiskInquiryFragment());
        fragments.add(new RiskReportFragment());
        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than the activity.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(),
                fragments, tabTitles);
        // A limit equal to the page count (4) keeps every page alive while swiping instead of
        // recreating it.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        viewPager.setAdapter(adapter);
        // Called after the adapter is set so the tabs are filled from the adapter's titles
        // immediately.
        tabLayout.setupWithViewPager(viewPager);
    }
}
