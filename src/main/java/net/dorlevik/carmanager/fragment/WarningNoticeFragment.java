/*
 * Builds one tab per alarm category read from AlarmDao. Each tab holds a DSMAlarmFragment whose
 * arguments carry that category's code under alarm_category. onViewCreated runs initTabs after
 * Butter Knife has bound the tab strip and pager in onCreateView. The fragment registers on RxBus
 * when its view is created and unregisters in onDestroy.
 */
package net.dorlevik.carmanager.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import gorden.rxbus2.RxBus;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.TabPagerAdapter;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;

/**
 * 告警通知
 * <p>
 * Alarm notice screen with one tab per alarm category, each tab backed by a DSMAlarmFragment.
 */

public class WarningNoticeFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.notice_tablayout)
    TabLayout noticeTablayout;
    @BindView(R.id.notice_viewpager)
    ViewPager noticeViewpager;
    /**
     * fragments and titles are parallel: index i in both belongs to category i.
     */
    private List<Fragment> fragments;
    private String[] titles;
    private TabPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_notice_warning, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        // Paired with the unRegister in onDestroy.
        RxBus.get().register(this);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTabs();
    }

    @Override
    protected void initViews() {
    }

    private void initTabs() {
        List<AlarmCategory> alarmCategories = AlarmDao.getAlarmCategories();
        // The title array is sized from the category count. An empty category list yields no tabs.
        titles = new String[alarmCategories.size()];
        fragments = new ArrayList<>();
        for (int i=0;i < alarmCategories.size();i++) {
            titles[i] = alarmCategories.get(i).getCategoryName();
            DSMAlarmFragment fragment = new DSMAlarmFragment();
            Bundle bundle = new Bundle();
            // The category code is the only argument each page receives.
            bundle.putInt("alarm_category", alarmCategories.get(i).getCategory());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Uses the child manager, so the pages are nested in this fragment and its view.
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        // With the limit equal to the tab count, every page stays alive once created, so switching
        // tabs never rebuilds a page. ViewPager raises values below 1 to 1.
        noticeViewpager.setOffscreenPageLimit(alarmCategories.size());
        noticeViewpager.setAdapter(adapter);
        // Tabs are created from the adapter's titles, so this must follow setAdapter.
        noticeTablayout.setupWithViewPager(noticeViewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super and clears both bound fields. A second call would throw.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unRegister(this);
    }
}
