/*
 * Shows one alarm across pager tabs and lets the user send a handling result for it. onCreate
 * fixes the orientation and reads the AlarmInfo extra, finishing at once if it is absent. It then
 * sets up the buttons for the alarm type and builds one fragment per tab, each given the same
 * alarm under "alarm_info". The title's right button opens and closes an input panel. The confirm
 * and finish clicks fill the content, processType and cancelReason fields, and submitProcess sends
 * them. For a cancel on types 1 and 2, a picker chooses the reason first. A successful send
 * returns RESULT_OK and closes the screen.
 */
package net.dorlevik.carmanager.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.TabPagerAdapter;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.fragment.AlarmProcessMessageFragment;
import net.dorlevik.carmanager.fragment.AlarmProcessPhotoFragment;
import net.dorlevik.carmanager.fragment.AlarmProcessVideoFragment;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.CustomAlertDialog;

public class AlarmProcessActivity extends BaseActivity implements View.OnClickListener {
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private EditText finishEdit;
    private Button finishButton;
    private Button confirmButton;
    private View finishView;

    private AlarmInfo alarmInfo;

    private TabPagerAdapter pagerAdapter;
    private String[] titles;
    private List<Fragment> fragments;

    private String content;
    private int processType;
    private int cancelReason;

    private List<String> cancelReasons = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to the orientation it has now. Portrait stays portrait, and anything
        // else becomes sensor landscape, which allows either landscape direction but not portrait.
        int screenOrien = getResources().getConfiguration().orientation;
        if (screenOrien == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // The theme has to be applied before setContentView, so that the layout inflates with it.
        setTheme(R.style.AppThemeBlack);
        setContentView(R.layout.activity_alarm_process);

        // Every later step dereferences alarmInfo, so without the extra the activity ends before
        // any view is set up.
        if (!loadAlarmInfo()) {
            finish();
            return;
        }

        initViews();
        setupFragments();

        setSlideUpAnimation();
    }

    private boolean loadAlarmInfo() {
        // This is null when the intent carries no "alarm_info" extra, and loadAlarmInfo then
        // reports false.
        alarmInfo = (AlarmInfo) getIntent().getSerializableExtra("alarm_info");
        return alarmInfo != null;
    }

    @Override
    protected void refreshStatusBar() {
        setBlackStatusBar();
    }

    private void initViews() {
        setTitleLeft(true);
        // This activity is passed as the listener, and its title_right case in onClick toggles the
        // finish panel.
        setTitleRight(true, this, null);

        tabLayout = (TabLayout) findViewById(R.id.process_tab);
        viewPager = (ViewPager) findViewById(R.id.process_view_pager);

        finishView = findViewById(R.id.finish_view);
        finishEdit = (EditText) findViewById(R.id.finish_edit);

        finishButton = (Button) findViewById(R.id.finish);
        finishButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.confirm);

        // Type 2 shows and wires the confirm button and labels finish as cancel. Type 1 hides
        // confirm and labels finish as cancel. Type 73 hides confirm and labels finish as confirm.
        // Any other type keeps the layout's own visibility and text. Confirm is only wired for
        // type 2.
        if (alarmInfo.getType() == 2) {
            confirmButton.setOnClickListener(this);
            confirmButton.setVisibility(View.VISIBLE);
            finishButton.setText(getString(R.string.alarm_process_cancel));
        } else if (alarmInfo.getType() == 1) {
            confirmButton.setVisibility(View.GONE);
            finishButton.setText(getString(R.string.alarm_process_cancel));
        } else if (alarmInfo.getType() == 73){
            confirmButton.setVisibility(View.GONE);
            finishButton.setText(getString(R.string.alarm_process_confirm));
        }

        // The order matters: picker index 0, 1 and 2 becomes cancelReason 1, 2 and 3 in
        // showCancelReasonPicker.
        cancelReasons.add(getString(R.string.process_cancel_device_false));
        cancelReasons.add(getString(R.string.process_cancel_driver_false));
        cancelReasons.add(getString(R.string.process_cancel_normal));
    }

    private void setupFragments() {
        // without a video address the video tab is left out and indexes start at the photo tab
        int offset = 0;
        if (!TextUtils.isEmpty(ApiClient.videoUrl)) {
            titles = new String[]{getString(R.string.process_video), getString(R.string.process_photo), getString(R.string.process_message)};
        } else {
            offset = 1;
            titles = new String[]{getString(R.string.process_photo), getString(R.string.process_message)};
        }
        fragments = new ArrayList<>();
        // The loop index picks the fragment, not the list slot. With a video address, i runs 0 to
        // 2 and adds video, photo and message. Without one, offset is 1, so i runs 1 to 2 and adds
        // photo and message, matching the two titles.
        for (int i = offset; i < titles.length + offset; i++) {
            switch (i) {
                case 0:
                    Fragment videoFragment = new AlarmProcessVideoFragment();
                    Bundle videoBundle = new Bundle();
                    videoBundle.putSerializable("alarm_info", alarmInfo);
                    videoFragment.setArguments(videoBundle);
                    fragments.add(videoFragment);
                    break;
                case 1:
                    Fragment photoFragment = new AlarmProcessPhotoFragment();
                    Bundle photoBundle = new Bundle();
                    photoBundle.putSerializable("alarm_info", alarmInfo);
                    photoFragment.setArguments(photoBundle);
                    fragments.add(photoFragment);
                    break;
                case 2:
                    Fragment messageFragment = new AlarmProcessMessageFragment();
                    Bundle messageBundle = new Bundle();
                    messageBundle.putSerializable("alarm_info", alarmInfo);
                    messageFragment.setArguments(messageBundle);
                    fragments.add(messageFragment);
                    break;
            }
        }
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);

        // The limit equals the fragment count, so every tab stays created while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                toggleFinishView();
                break;
            case R.id.confirm:
                // Confirm sends processType 1 with cancelReason 0. Empty or whitespace-only text
                // only shows a toast.
                final String text = finishEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show(getString(R.string.process_content_empty));
                } else {
                    content = text;
                    processType = 1;
                    cancelReason = 0;
                    submitProcess();
                }
                break;
            case R.id.finish:
                // This local shadows the content field, which is why the assignment below needs
                // this.content.
                final String content = finishEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(getString(R.string.process_content_empty));
                } else {
                    this.content = content;
                    // Cancelling types 1 and 2 sets processType 2 and defers sending until a
                    // reason is picked. Every other type sends processType 3 with reason 0
                    // straight away.
                    if (alarmInfo.getType() == 1 || alarmInfo.getType() == 2) {
                        processType = 2;
                        showCancelReasonPicker();
                    } else {
                        processType = 3;
                        cancelReason = 0;
                        submitProcess();
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open input panel. Only when the panel is hidden does it ask before
        // leaving, and only the positive button finishes the activity.
        if (finishView.getVisibility() == View.VISIBLE) {
            toggleFinishView();
        } else {
            new CustomAlertDialog(this).build()
                    .setCanceledOnTouchOutside(false)
                    .setCancelable(false)
                    .setMessage(getString(R.string.process_quit_without_finish))
                    .setPositiveButton(getString(R.string.update_tip_yes), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.update_tip_no), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    })
                    .show();
        }
    }

    private void toggleFinishView() {
        // Flips the panel's visibility and plays the exit animation when hiding it or the enter
        // animation when showing it.
        final boolean isVisible = finishView.getVisibility() == View.VISIBLE;
        finishView.setVisibility((isVisible) ? View.GONE : View.VISIBLE);
        finishView.startAnimation((isVisible) ? exitAnimation : enterAnimation);
    }

    private void submitProcess() {
        // The request reads the content, processType and cancelReason fields, so every caller sets
        // them first. On success it shows a toast, reports RESULT_OK and finishes.
        ApiClient.getInstance().finishAlarmProcess(alarmInfo.getAlarmId(), alarmInfo.getType(), content, processType, cancelReason, alarmInfo.getCarNo())
                .subscribe(new HttpObserver<HttpResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(HttpResponse httpResponse) {
                        ToastUtils.show(getString(R.string.process_success));
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    private void showCancelReasonPicker() {
        OptionsPickerView cancelReasonPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Turns the zero-based row into a one-based reason and sends at once. For example,
                // picking the second entry gives options1 = 1, so cancelReason is 2.
                cancelReason = options1 + 1;
                submitProcess();
            }
        }).setTitleText(getString(R.string.process_cancel_title)).build();

        cancelReasonPicker.setPicker(cancelReasons);
        cancelReasonPicker.show();
    }
}
