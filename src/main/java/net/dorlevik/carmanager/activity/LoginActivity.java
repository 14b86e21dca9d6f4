/*
 * Collects a username and password, picks the server host, and logs in. initViews wires the inputs
 * and runs a one-time reset of stored alarm data and server preferences. It then points ApiClient
 * at a host and fills a hidden list of preset servers. A tap on login validates the fields and
 * chains the login call with a fetch of alarm types; only when both succeed are the results saved
 * and MainActivity started. The login button stays disabled from the tap until the observer either
 * succeeds or shows a message.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.Constants;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.ServerAddressAdapter;
import net.dorlevik.carmanager.bean.ServerAddress;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.AlarmTypeResponse;
import net.dorlevik.carmanager.http.bean.response.LoginResponse;
import net.dorlevik.carmanager.util.PreferenceUtil;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit;
    private EditText passwordEdit;
    private View loginButton;
    private View clearButton;
    private TextView cityView;
    private RecyclerView cityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The layout is inflated again, so every view field and listener is rebuilt by running
        // initViews once more. The one-time reset does not repeat, because its flag is already
        // false.
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_login);
        initViews();
    }

    @Override
    protected void refreshStatusBar() {
        applyStatusBarView(R.id.resizableImageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pans the window instead of resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen comes to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void initViews() {
        usernameEdit = findViewById(R.id.username);
        passwordEdit = findViewById(R.id.password);
        loginButton = findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        clearButton = findViewById(R.id.clear);
        clearButton.setOnClickListener(this);
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the username field has text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // The flag defaults to true and is set to false after the reset, so stored alarms and the
        // saved server choice are cleared only when the flag is absent.
        if (PreferenceUtil.getBoolean("first_video_version", true, this, true)) {
            AlarmDao.clearAll();
            PreferenceUtil.remove("city_name", this, true);
            PreferenceUtil.remove("server_ip", this, true);
            PreferenceUtil.remove("web_socket_ip", this, true);
            PreferenceUtil.putBoolean("first_video_version", false, this, true);
        }

        // 服务器IP设置
        cityView = findViewById(R.id.city);

        // With the constant 3, only the third branch runs. The host comes from the
        // customer_server_ip and customer_web_socket_ip preferences, falling back to the defaults,
        // and tapping the city view opens the server settings screen.
        switch (3) {
            case 1:
                cityView.setOnClickListener(null);
                // In DEFAULT_SERVERS, index 0 is passed as the host, index 1 as the web socket
                // address and index 2 is the text shown.
                cityView.setText(Constants.DEFAULT_SERVERS[2]);
                ApiClient.setHostWithStreamPrefix(Constants.DEFAULT_SERVERS[0], Constants.DEFAULT_SERVERS[1]);
                // 默认服务器时, 不显示修改入口
                cityView.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                cityView.setOnClickListener(this);
                cityView.setText(PreferenceUtil.getString("city_name", Constants.DEFAULT_SERVERS[2], this, true));
                ApiClient.setHostWithStreamPrefix(PreferenceUtil.getString("server_ip", Constants.DEFAULT_SERVERS[0], this, true),
                        PreferenceUtil.getString("web_socket_ip", Constants.DEFAULT_SERVERS[1], this, true));
                break;
            case 3:
                cityView.setOnClickListener(this);
                cityView.setText(getString(R.string.server_set));
                ApiClient.setHostWithStreamPrefix(PreferenceUtil.getString("customer_server_ip", Constants.DEFAULT_SERVERS[0], this, true),
                        PreferenceUtil.getString("customer_web_socket_ip", Constants.DEFAULT_SERVERS[1], this, true));
                cityView.setCompoundDrawables(null, null, null, null);
                break;
        }
        cityList = findViewById(R.id.city_list);
        // The preset list starts hidden and hides again when an entry is tapped.
        cityList.setVisibility(View.GONE);
        ServerAddressAdapter adapter = new ServerAddressAdapter(this);
        List<ServerAddress> serverAddresses = new ArrayList<>();
        serverAddresses.add(new ServerAddress(Constants.SHENZHEN_SERVERS));
        serverAddresses.add(new ServerAddress(Constants.BAZHONG_SERVERS));
        serverAddresses.add(new ServerAddress(Constants.ZHENGZHOU_SERVERS));
        serverAddresses.add(new ServerAddress(Constants.TAIYUAN_SERVERS));
        serverAddresses.add(new ServerAddress(Constants.DEMO_101_SERVERS));
        adapter.setData(serverAddresses);
        cityList.setLayoutManager(new LinearLayoutManager(this));
        cityList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<ServerAddress>() {
            @Override
            public void onItemClick(ServerAddress serverAddress) {
                // A tapped preset switches ApiClient at once and is saved under city_name,
                // server_ip and web_socket_ip. These are the same keys the second branch reads and
                // the first-run reset removes.
                cityList.setVisibility(View.GONE);
                cityView.setText(serverAddress.name);
                ApiClient.setHostWithStreamPrefix(serverAddress.ip, serverAddress.wsIp);
                PreferenceUtil.putString("city_name", serverAddress.name, LoginActivity.this, true);
                PreferenceUtil.putString("server_ip", serverAddress.ip, LoginActivity.this, true);
                PreferenceUtil.putString("web_socket_ip", serverAddress.wsIp, LoginActivity.this, true);
            }
        });
    }

    private void login(String username, String password) {
        // flatMap makes the alarm-type request wait for a successful login; if login fails, the
        // second request is never sent.
        ApiClient.getInstance()
                .login(username, password)// 先登录，等成功后再拉alarm types
                .flatMap(new Function<LoginResponse, ObservableSource<AlarmTypeResponse>>() {
                    @Override
                    public ObservableSource<AlarmTypeResponse> apply(@NonNull LoginResponse loginResponse) throws Exception {
                        // Login data is saved before the alarm-type request is made, so it stays
                        // saved even if that request later fails.
                        saveLoginInfo(loginResponse, password);
                        return ApiClient.getInstance().getAlarmTypes();
                    }
                })
                .subscribe(new HttpObserver<AlarmTypeResponse>(this, R.string.progress_default) {

                    @Override
                    public void onSuccess(AlarmTypeResponse alarmTypeResponse) {
                        // Navigation happens only after alarm types are stored, and finish removes
                        // the login screen from the back stack.
                        saveAlarmTypes(alarmTypeResponse);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void showToast(String showMessage) {
                        super.showToast(showMessage);
                        loginButton.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // Both fields are trimmed, so input made only of spaces counts as empty and is
                // rejected.
                String username = usernameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.show(getString(R.string.hint_login_username));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(getString(R.string.hint_login_password));
                    return;
                }
                // Disabling the button stops a second tap from sending a duplicate login while the
                // first one is pending.
                loginButton.setEnabled(false);
                login(username, password);
                break;
            case R.id.clear:
                usernameEdit.setText("");
                break;
            case R.id.city:
                startActivity(new Intent(this, ServerSettingActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes every activity through App instead of returning to a previous screen.
        App.getInstance().finishAllActivities();
    }
}
