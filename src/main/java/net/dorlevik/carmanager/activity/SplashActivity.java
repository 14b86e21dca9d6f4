/*
 * Runs the app's entry screen: it routes a pushed alarm id, points the API client at the server
 * pair saved in preferences, then either shows the three-page guide or, after two seconds, starts
 * the launch chain. The chain goes from checkPermissions to checkVersion on the delayed path, or
 * straight to autoLogin from the guide, then loginAndLoadAlarmTypes, and ends in goToMain or
 * goToLogin. Each step moves on whatever the result of the one before, so denied permissions or a
 * failed version check still lead to login. The shared Handler holds only the delayed start and is
 * emptied in onDestroy.
 */
package net.dorlevik.carmanager.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import gorden.rxbus2.RxBus;

import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.Constants;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.UserLoginInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.AlarmTypeResponse;
import net.dorlevik.carmanager.http.bean.response.CheckVersionResponse;
import net.dorlevik.carmanager.http.bean.response.LoginResponse;
import net.dorlevik.carmanager.util.PreferenceUtil;
import net.dorlevik.carmanager.widget.CustomAlertDialog;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.splash_version)
    TextView splash_version;
    @BindView(R.id.newer_guider_activity_viewpager)
    ViewPager viewPager;

    /**
     * getCount uses this array's length, so guideDotImages needs at least as many entries, one dot
     * image per page.
     */
    private int[] guideImages = {R.mipmap.guide_1, R.mipmap.guide_2, R.mipmap.guide_3};
    private int[] guideDotImages = {R.mipmap.guide_dot_1, R.mipmap.guide_dot_2, R.mipmap.guide_dot_3};

    /**
     * Created in onCreate and emptied in onDestroy, it carries only the delayed start.
     */
    private Handler handler;


    /**
     * The empty body skips the base class's status bar step, since onCreate makes the window full
     * screen.
     */
    @Override
    protected void refreshStatusBar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * 如果来自于点击推送通知栏，则跳转到报警详情页面
         */
        if (getIntent() != null && getIntent().getStringExtra("alarm_id") != null) {

            // When more than one activity is tracked and a user is logged in, the detail page
            // opens at once, RxBus gets event 1007, and the splash finishes; otherwise the id is
            // stored on App as the pending alarm id.
            if (App.getInstance().getActivities().size() > 1 && App.getInstance().getUserInfo() != null) {
                Intent intent = new Intent(SplashActivity.this, AlarmDetailActivity.class);
                // The extra arrives as a string and Long.valueOf parses it, so it must be a
                // decimal long or a NumberFormatException is thrown.
                intent.putExtra("alarm_id", Long.valueOf(getIntent().getStringExtra("alarm_id")));

                RxBus.get().send(1007);
                startActivity(intent);
                finish();
            } else {
                App.getInstance().setPendingAlarmId(Long.valueOf(getIntent().getStringExtra("alarm_id")));
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // bind must come after setContentView because it finds views in the inflated layout, and
        // viewPager is used right after in initGuideViewPager.
        ButterKnife.bind(this);
        handler = new Handler();

        // The switch value is fixed at 3, so the host and stream prefix come from the
        // customer_server_ip and customer_web_socket_ip preferences, or DEFAULT_SERVERS entries 0
        // and 1 when unset; this runs before any request in the launch chain.
        switch (3) {
            case 1:
                ApiClient.setHostWithStreamPrefix(Constants.DEFAULT_SERVERS[0], Constants.DEFAULT_SERVERS[1]);
                break;
            case 2:
                ApiClient.setHostWithStreamPrefix(PreferenceUtil.getString("server_ip", Constants.DEFAULT_SERVERS[0], SplashActivity.this, true),
                        PreferenceUtil.getString("web_socket_ip", Constants.DEFAULT_SERVERS[1], SplashActivity.this, true));
                break;
            case 3:
                ApiClient.setHostWithStreamPrefix(PreferenceUtil.getString("customer_server_ip", Constants.DEFAULT_SERVERS[0], SplashActivity.this, true),
                        PreferenceUtil.getString("customer_web_socket_ip", Constants.DEFAULT_SERVERS[1], SplashActivity.this, true));
                break;
        }

        initGuideViewPager();
    }

    private void initGuideViewPager() {

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideImages.length;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return super.getItemPosition(object);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                // The inflated page is the object the pager keys on: isViewFromObject compares it
                // by identity and destroyItem removes it from the container.
                View view = LayoutInflater.from(SplashActivity.this)
                        .inflate(R.layout.item_guider, container, false);
                container.addView(view, 0);

                ImageView bg = (ImageView) view.findViewById(R.id.newer_guider_activity_item_image_bg);
                bg.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, guideImages[position]));

                ImageView dot = (ImageView) view.findViewById(R.id.dot);
                dot.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, guideDotImages[position]));

                ImageView go = (ImageView) view.findViewById(R.id.newer_guider_activity_item_image_go);

                // Skip and go both call checkPermissions(true), so leaving the guide from any page
                // skips the version check and goes to autoLogin.
                View skip =  view.findViewById(R.id.skip);
                skip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkPermissions(true);
                    }
                });
                // Only the last page, index 2 with three images, shows go and hides skip; the
                // others show skip and make go INVISIBLE, which keeps its space in the layout.
                if (position == guideImages.length - 1) {
                    go.setVisibility(View.VISIBLE);
                    skip.setVisibility(View.GONE);
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPermissions(true);
                        }
                    });
                } else {
                    skip.setVisibility(View.VISIBLE);
                    go.setVisibility(View.INVISIBLE);
                }

                return view;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });

        // A true or missing preference shows the pager and waits for the user; otherwise the chain
        // starts after 2000 ms with a version check.
        if(PreferenceUtil.getBoolean("first_video_version" ,true,this,true)){
            viewPager.setVisibility(View.VISIBLE);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkPermissions(false);
                }
            },2000);
        }
    }

    /**
     * useAutoLogin picks the next step, autoLogin when true and checkVersion when false; the
     * granted and denied callbacks do the same, so the chain goes on whether or not the five
     * permissions are given.
     */
    private void checkPermissions(final boolean useAutoLogin) {
        AndPermission.with(SplashActivity.this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        if (useAutoLogin) {
                            autoLogin();
                        } else {
                            checkVersion();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> deniedPermissions) {
                        if (useAutoLogin) {
                            autoLogin();
                        } else {
                            checkVersion();
                        }
                    }
                })
                .start();
    }

    /**
     * 检查当前应用版本，判断是否强制升级
     */
    private void checkVersion() {
        // Versions are compared with 10302: for example, minVersion 10200 with curVersion 10400
        // skips the forced branch and opens the optional dialog, and both at or below 10302 go
        // straight to autoLogin.
        ApiClient.getInstance().checkVersion()
                .subscribe(new HttpObserver<CheckVersionResponse>(this) {
                    @Override
                    public void onSuccess(CheckVersionResponse checkVersionResponse) {
                        //当前版本号小于最新版本号时，跳转到下载地址去更新应用
                        if (checkVersionResponse.getMinVersion() > 10302) {
                            showForceUpdateDialog(checkVersionResponse.getUrl());
                        } else if (checkVersionResponse.getCurVersion() > 10302) {
                            showOptionalUpdateDialog(checkVersionResponse.getUrl());
                        } else {
                            autoLogin();
                        }
                    }

                    // A response routed to showToast instead of onSuccess still goes on to
                    // autoLogin, so the check never stops startup.
                    @Override
                    public void showToast(String response) {
                        autoLogin();
                    }
                });
    }

    /**
     * 应用强制更新
     *
     * @param url 下载地址
     */
    private void showForceUpdateDialog(final String url) {
        // Dismiss on click, touch-outside and cancel are all turned off; the positive button opens
        // the url without moving on, and the negative one finishes the activity.
        new CustomAlertDialog(this)
                .build()
                .setDismissOnClick(false)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage(getString(R.string.update_force_text))
                .setPositiveButton(getString(R.string.update_tip_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An ACTION_VIEW intent with the url as data lets the system choose an app
                        // to open the download address.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.update_tip_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).show();
    }

    /**
     * 应用选择更新
     *
     * @param url 下载地址
     */
    private void showOptionalUpdateDialog(final String url) {
        // Unlike the forced dialog, dismiss on click keeps its default here, and declining goes on
        // to autoLogin.
        new CustomAlertDialog(this)
                .build()
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setMessage(getString(R.string.update_tip_text))
                .setPositiveButton(getString(R.string.update_tip_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.update_tip_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        autoLogin();
                    }
                }).show();
    }

    /**
     * 读取用户名和密码，如果不为空直接登录，否则跳转到登录界面
     */
    private void autoLogin() {

        // Any stored record is tried with its username and password, and only a missing record
        // goes to the login screen.
        final UserLoginInfo userLoginInfo = AlarmDao.getUserLoginInfo();
        if (userLoginInfo != null) {
            loginAndLoadAlarmTypes(userLoginInfo.getUsername(), userLoginInfo.getPassword());
        } else {
            goToLogin();
        }
    }

    /**
     * 登录并加载报警类型
     *
     * @param username 用户名
     * @param password 密码
     */
    private void loginAndLoadAlarmTypes(final String username, final String password) {
        // flatMap makes the alarm-type request only after login emits, and saveLoginInfo runs
        // first with the response and the password passed in; an error from either request reaches
        // the one observer, whose showToast path opens the login screen.
        ApiClient.getInstance().login(username, password)
                .flatMap(new Function<LoginResponse, ObservableSource<AlarmTypeResponse>>() {
                    @Override
                    public ObservableSource<AlarmTypeResponse> apply(@io.reactivex.annotations.NonNull LoginResponse loginResponse) throws Exception {
                        saveLoginInfo(loginResponse, password);

                        return ApiClient.getInstance().getAlarmTypes();
                    }
                }).subscribe(new HttpObserver<AlarmTypeResponse>(this) {
            @Override
            public void onSuccess(AlarmTypeResponse alarmTypeResponse) {
                saveAlarmTypes(alarmTypeResponse);
                goToMain();
            }

            @Override
            public void showToast(String response) {
                goToLogin();
            }
        });
    }

    /**
     * 跳转到登录界面
     */
    private void goToLogin() {
        // Both exits finish the splash, so Back from the next screen does not come back here.
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * 跳转到首页
     */
    private void goToMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes all pending callbacks, so the delayed checkPermissions cannot run
        // after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
