/*
 * Profile page that shows the logged-in user's name and handles four taps with this fragment as
 * the listener. Logout asks for confirmation, clears stored alarms and then goes to login.
 * Password change and about each open their own screen. Notification settings open only after
 * PermissionChecker.isAlarmPermitted returns true.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.AboutActivity;
import net.dorlevik.carmanager.activity.ModifyPasswordActivity;
import net.dorlevik.carmanager.activity.NoticeSetActivity;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.widget.CustomAlertDialog;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    public MyFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_my, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        // All four views share this fragment as their listener, and onClick tells them apart by
        // view id.
        findView(R.id.logout).setOnClickListener(this);
        findView(R.id.modify_password).setOnClickListener(this);
        findView(R.id.about_us).setOnClickListener(this);
        findView(R.id.notice_set).setOnClickListener(this);
        ((TextView) findView(R.id.username)).setText(App.getInstance().getUserInfo().getUsername());
    }

    @Override
    protected void initImmersionBar() {
        // The status bar is handled with the header image view as its reference.
        setStatusBarView(R.id.resizableImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Logging out needs an explicit choice: the dialog is set not to cancel on back or on
            // an outside touch.
            case R.id.logout:
                // 退出登录
                new CustomAlertDialog(getContext())
                        .build()
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setMessage(getString(R.string.main_logout_sure))
                        .setPositiveButton(getString(R.string.update_tip_yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stored alarm records are cleared before the login screen is
                                // started, so the next account does not see them.
                                AlarmDao.clearAll();
                                App.getInstance().startLogin(getContext());
                            }
                        })
                        .setNegativeButton(getString(R.string.update_tip_no), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                        .show();
                break;
            case R.id.modify_password:
                // 修改密码
                startActivity(new Intent(context, ModifyPasswordActivity.class));
                break;
            case R.id.about_us:
                // 关于我们
                startActivity(new Intent(context, AboutActivity.class));
                break;
            case R.id.notice_set:
                //设置开启告警通知
                if (!PermissionChecker.isAlarmPermitted()) {
                    return;
                }
                startActivity(new Intent(context, NoticeSetActivity.class));
                break;
        }
    }
}
