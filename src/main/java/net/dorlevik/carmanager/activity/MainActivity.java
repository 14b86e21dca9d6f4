/*
 * Hosts the bottom-tab home screen and swaps fragments inside one container. The tab set depends
 * on the user's risk flag: five tabs with a risk tab at index 3, or four tabs where index 3 is My.
 * Only the home fragment is created up front; the others are created on first selection and added
 * to the fragments list, and after that switchFragment only shows or hides them. onCreate also
 * opens a pending alarm's detail once.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.fragment.DiscoverFragment;
import net.dorlevik.carmanager.fragment.HomeFragment;
import net.dorlevik.carmanager.fragment.MyFragment;
import net.dorlevik.carmanager.fragment.RiskFragment;
import net.dorlevik.carmanager.fragment.WarningNoticeFragment;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.TabNavigation;

public class MainActivity extends BaseActivity implements TabNavigation.ItemSelectListener {

    private HomeFragment homeFragment;
    private DiscoverFragment discoverFragment;
    private WarningNoticeFragment noticeFragment;
    private RiskFragment riskFragment;
    private MyFragment myFragment;

    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Time of the last back press that showed the exit tip; 0 means none yet.
     */
    private long lastBackPressTime = 0;
    /**
     * Package-private because MainActivity$$ViewBinder assigns it directly during
     * ButterKnife.bind.
     */
    @BindView(R.id.tabNavigation)
    TabNavigation tabNavigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before initTabs, which calls methods on tabNavigation.
        ButterKnife.bind(this);
        initTabs();
        // A nonzero pending alarm id (a pushed alarm) opens that alarm's detail and is reset to
        // 0 so it is handled only once.
        if (App.getInstance().getPendingAlarmId() != 0L) {
            Intent intent = new Intent(this, AlarmDetailActivity.class);
            intent.putExtra("alarm_id", App.getInstance().getPendingAlarmId());
            startActivity(intent);
            App.getInstance().setPendingAlarmId(0L);
        }
    }

    @Override
    protected void refreshStatusBar() {

    }

    private void initTabs() {
        String[] titles;
        int[] selectedIcons;
        int[] normalIcons;
        boolean[] enables;
        // A risk value of 1 selects the five-tab set; the titles, both icon arrays and enables
        // share one index order.
        if (App.getInstance().getUserInfo().getRisk() == 1) {// 风控用户, 底部五个tab
            titles = new String[]{getString(R.string.home_tab_main),
                    getString(R.string.home_tab_discover),
                    getString(R.string.home_tab_notice),
                    getString(R.string.home_tab_risk),
                    getString(R.string.home_tab_my)
            };
            selectedIcons = new int[]{R.mipmap.btn_home_s, R.mipmap.btn_find_s,
                    R.mipmap.btn_notice_s, R.mipmap.btn_risk_s,
                    R.mipmap.btn_my_s};
            normalIcons = new int[]{R.mipmap.btn_home_n, R.mipmap.btn_find_n,
                    R.mipmap.btn_notice_n, R.mipmap.btn_risk_n,
                    R.mipmap.btn_my_n};
            // The notice tab's enabled state comes from the alarm permission check; every other
            // tab is enabled.
            enables = new boolean[]{true, true, PermissionChecker.checkAlarmPermission(false), true, true};
        } else {// 非风控用户, 底部四个tab
            titles = new String[]{getString(R.string.home_tab_main),
                    getString(R.string.home_tab_discover),
                    getString(R.string.home_tab_notice),
                    getString(R.string.home_tab_my)
            };
            selectedIcons = new int[]{R.mipmap.btn_home_s, R.mipmap.btn_find_s,
                    R.mipmap.btn_notice_s,
                    R.mipmap.btn_my_s};
            normalIcons = new int[]{R.mipmap.btn_home_n, R.mipmap.btn_find_n,
                    R.mipmap.btn_notice_n,
                    R.mipmap.btn_my_n};
            enables = new boolean[]{true, true, PermissionChecker.checkAlarmPermission(false), true};
        }

        fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();

        homeFragment = new HomeFragment();
        fragments.add(homeFragment);
        // Home is added and shown directly; it is the only fragment at this point, so nothing is
        // hidden.
        switchFragment(homeFragment, true);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        tabNavigation.setTabs(titles, selectedIcons, normalIcons, enables, width, this);
        // Tab 0 is marked selected to match the home fragment already shown.
        tabNavigation.setSelectedTab(0);
        tabNavigation.setOnItemListener(this);
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. A press at time t shows the tip and records t; a press
        // at t+1500 closes all activities, while one at t+2500 shows the tip again and records the
        // new time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.show(getString(R.string.main_exit_tip));
        } else {
            App.getInstance().finishAllActivities();
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(Fragment fragment, boolean shouldAdd) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // A new fragment is added to the container only once, and callers append it to fragments
        // beforehand so the loop below shows it.
        if (shouldAdd) {
            transaction.add(R.id.framelayout, fragment);
        }
        // Every other tracked fragment is hidden rather than removed, so switching back reuses the
        // same instance.
        for (Fragment f : fragments) {
            if (fragment.equals(f)) {
                transaction.show(f);
            }  else {
                transaction.hide(f);
            }
        }
        // commit schedules the transaction, so the change is applied on a later pass of the main
        // thread.
        transaction.commit();
    }

    @Override
    public void onItemSelected(int position) {
        // For four-tab users the My tab sits at index 3, so it is mapped to 4 to share the
        // five-tab case numbering. For example, a tap on index 3 ends in case 4 and shows
        // MyFragment.
        if (App.getInstance().getUserInfo().getRisk() != 1 &&
                position == 3) {
            position = 4;
        }
        switch (position) {
            case 0:
                switchFragment(homeFragment, false);
                break;
            case 1:
                // Each of cases 1 to 4 creates its fragment on first selection and reuses it
                // afterwards; the null check keeps a fragment from being added twice.
                if (discoverFragment == null) {
                    discoverFragment = new DiscoverFragment();
                    fragments.add(discoverFragment);
                    switchFragment(discoverFragment, true);
                } else {
                    switchFragment(discoverFragment, false);
                }
                break;
            case 2:
                // Without alarm permission the tap is ignored, and the current fragment stays
                // visible.
                if (!PermissionChecker.isAlarmPermitted()) {
                    return;
                }
                if (noticeFragment == null) {
                    noticeFragment = new WarningNoticeFragment();
                    fragments.add(noticeFragment);
                    switchFragment(noticeFragment, true);
                } else {
                    switchFragment(noticeFragment, false);
                }
                break;
            case 3:
                if (riskFragment == null) {
                    riskFragment = new RiskFragment();
                    fragments.add(riskFragment);
                    switchFragment(riskFragment, true);
                } else {
                    switchFragment(riskFragment, false);
                }
                break;
            case 4:
                if (myFragment == null) {
                    myFragment = new MyFragment();
                    fragments.add(myFragment);
                    switchFragment(myFragment, true);
                } else {
                    switchFragment(myFragment, false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将回调结果转交给友盟分享
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, data);
    }
}
