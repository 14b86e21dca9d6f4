/*
 * Shows one vehicle's details from the "car_info" extra and offers a dropdown menu of actions on
 * it. onCreate finishes without the extra. Otherwise it creates a map controller whose reverse
 * lookup supplies the address, fills the text views, and builds a popup whose video and talk
 * entries appear only when ApiClient's video and IM addresses are set. Each menu tap goes to
 * onClick, which checks a per-feature permission and then opens another screen. For talk, it
 * instead connects an IM session once audio recording is granted. The IM listener set in initViews
 * places the call after registration succeeds, and onDestroy releases the geocoder and disconnects
 * IM.
 */
package net.dorlevik.carmanager.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.imlibrary.ImManager;
import net.dorlevik.imlibrary.enmus.ImStatus;

public class CarDetailActivity extends BaseActivity implements View.OnClickListener {

    private CarInfo carInfo;

    private MapController mapHelper;

    private TextView carNoView;
    private TextView companyView;
    private TextView driverNameView;
    private TextView driverPhoneView;
    private TextView certificateIdView;
    private TextView gpsTimeView;
    private TextView speedView;
    private TextView longitudeView;
    private TextView latitudeView;
    private TextView accStateView;
    private TextView locateView;
    private TextView addressView;
    private TextView mdtIdView;
    View moreButton;
    private PopupWindow menuWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // A missing intent or extra ends the screen before the map controller or any view is set
        // up.
        if (loadCarInfo() == null) {
            finish();
            return;
        }
        // This has to be created before initViews, because bindCarData sets its callback and
        // requests the address.
        mapHelper = MapUtils.createMapController(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapHelper is still null when onCreate finished early, yet onDestroy runs in that case
        // too.
        if (mapHelper != null) {
            mapHelper.releaseGeoCoder();
        }
        // Runs on every destroy, whether or not a talk session was ever started.
        ImManager.getInstance().disconnect();
    }

    private CarInfo loadCarInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }

        carInfo = (CarInfo) intent.getSerializableExtra("car_info");
        return carInfo;
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(carInfo.getCarNo());

        carNoView = (TextView) findViewById(R.id.car_no);
        companyView = (TextView) findViewById(R.id.company);
        driverNameView = (TextView) findViewById(R.id.driver_name);
        driverPhoneView = (TextView) findViewById(R.id.driver_phone);
        certificateIdView = (TextView) findViewById(R.id.certificate_id);
        gpsTimeView = (TextView) findViewById(R.id.gps_time);
        speedView = (TextView) findViewById(R.id.speed);
        longitudeView = (TextView) findViewById(R.id.longitude);
        latitudeView = (TextView) findViewById(R.id.latitude);
        accStateView = (TextView) findViewById(R.id.acc_state);
        locateView = (TextView) findViewById(R.id.is_locate);
        addressView = (TextView) findViewById(R.id.address);
        mdtIdView = (TextView) findViewById(R.id.mdt_id);

        initPopupMenu();

        bindCarData();

        // Registration success goes straight to preCall, so the connect in startTalk results in a
        // call once the server accepts the registration.
        ImManager.getInstance().setOnImStateChangeListener(new ImManager.OnImStateChangeListener() {
            @Override
            public void onRegisterSuccess() {
                Logger.logError("ImManager", "onRegisterSuccess");
                ImManager.getInstance().preCall();
            }

            @Override
            public void onRegisterFail() {
                Logger.logError("ImManager", "onRegisterFail");
                ToastUtils.show(getString(R.string.call_driver_fail));
            }

            @Override
            public void onClose() {
                Logger.logError("ImManager", "onClose");
            }
        });
    }


    private void bindCarData() {
        carNoView.setText(carInfo.getCarNo());
        // Company and driver are optional. When either is missing, its views keep the layout's
        // text.
        if (carInfo.getCompany() != null) {
            companyView.setText(carInfo.getCompany().getCompName());
        }
        final DriverInfo driverInfo = CarHelper.getCurrentDriver(carInfo);
        if (driverInfo != null) {
            driverPhoneView.setText(driverInfo.getMobile());
            driverNameView.setText(driverInfo.getDriverName());
            certificateIdView.setText(driverInfo.getCertificateId());
        }
        gpsTimeView.setText(DateUtil.toStyledTime(carInfo.getLastResponseTime()));
        speedView.setText(String.format("%skm/h", AlarmUtils.formatSpeed(carInfo.getSpeed())));
        longitudeView.setText(AlarmUtils.formatCoordinate(carInfo.getLon()));
        latitudeView.setText(AlarmUtils.formatCoordinate(carInfo.getLat()));
        // "--" stands on the view and on carInfo until the address callback replaces it. A null
        // result keeps it. Screens later opened from the menu get whatever address carInfo holds
        // at that moment.
        addressView.setText("--");
        carInfo.setAddress("--");

        mapHelper.setTextCallback(new MapController.TextCallback() {
            @Override
            public void onText(String text) {
                if (text == null) {
                    return;
                }
                addressView.setText(text);
                carInfo.setAddress(text);
            }
        });
        mapHelper.requestAddress(new Gps(carInfo.getLat(), carInfo.getLon()));
        // carState must be a numeric string, because it is parsed to a long for both the ACC and
        // positioning labels.
        accStateView.setText(AlarmUtils.accStatus(Long.valueOf(carInfo.getCarState())));
        locateView.setText(AlarmUtils.gpsStatus(Long.valueOf(carInfo.getCarState())));

        if (carInfo.getMdt() != null) {
            mdtIdView.setText(String.valueOf(carInfo.getMdt().getIsuId()));
        } else {
            mdtIdView.setText("--");
        }
    }

    private void initPopupMenu() {
        moreButton = findViewById(R.id.iv_more_function);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });

        // Inflated without a parent, because the PopupWindow hosts this view.
        View parent = LayoutInflater.from(this).inflate(R.layout.menu_layout, null);
        parent.findViewById(R.id.location_Layout).setOnClickListener(this);
        parent.findViewById(R.id.message_Layout).setOnClickListener(this);
        parent.findViewById(R.id.operation_Layout).setOnClickListener(this);
        parent.findViewById(R.id.alarm_Layout).setOnClickListener(this);

        // popup height in dp, grown by each optional menu entry
        int menuHeight = 168;
        // Example: with both addresses set, the height is 168 + 38 + 38 = 244 dp. With neither
        // set, it stays 168 dp.
        if (!TextUtils.isEmpty(ApiClient.videoUrl)) {
            parent.findViewById(R.id.video).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.video).setOnClickListener(this);
            menuHeight += 38;
        }

        if (!TextUtils.isEmpty(ApiClient.imUrl)) {
            parent.findViewById(R.id.talk).setVisibility(View.VISIBLE);
            parent.findViewById(R.id.talk).setOnClickListener(this);
            menuHeight += 38;
        }


        menuWindow = new PopupWindow(this);
        // Sizes are given in dp and converted to pixels for this device.
        menuWindow.setWidth(AndroidUtils.dipToPx(136, this));
        menuWindow.setHeight(AndroidUtils.dipToPx(menuHeight, this));
        menuWindow.setContentView(parent);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.setOutsideTouchable(false);
        // Focusable lets the popup take key input, so back dismisses it before reaching the
        // activity.
        menuWindow.setFocusable(true);
        menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void showMenu(final View view) {
        // Always anchors below the more button, whatever view is passed in.
        menuWindow.showAsDropDown(moreButton);
    }

    @Override
    public void onClick(View v) {
        // Every case checks its own permission first and returns silently when that check fails.
        switch (v.getId()) {
            case R.id.location_Layout:
                if(!PermissionChecker.checkMonitorPermission()){
                    return;
                }
                Intent intent = new Intent(this, CarMapActivity.class);
                intent.putExtra("car_info", carInfo);
                startActivity(intent);
                break;

            case R.id.talk:
                if (!PermissionChecker.checkVoipPermission()) {
                    return;
                }
                // The device is required because its ISU id is used as the IM identity in
                // startTalk.
                if (carInfo.getMdt() == null) {
                    ToastUtils.show(getString(R.string.toast_no_device));
                    return;
                }
                startTalk();
                break;

            case R.id.message_Layout:
                if (!PermissionChecker.checkMessagePermission()) {
                    return;
                }
                if (carInfo.getMdt() != null) {
                    Intent messageIntent = new Intent(this, SendMessageActivity.class);
                    messageIntent.putExtra("mdt_id", carInfo.getMdt().getIsuId());
                    startActivity(messageIntent);
                } else {
                    ToastUtils.show(getString(R.string.toast_no_device));
                }
                break;

            case R.id.operation_Layout:
                if (!PermissionChecker.checkOperationPermission()) {
                    return;
                }
                Intent operationIntent = new Intent(this, DetailMarketingCarActivity.class);
                operationIntent.putExtra("carNo", carInfo.getCarNo());
                startActivity(operationIntent);
                break;

            case R.id.video:
                if (!PermissionChecker.checkMediaPermission()) {
                    return;
                }
                if (carInfo.getMdt() == null) {
                    ToastUtils.show(getString(R.string.toast_no_device));
                    return;
                }
                // Video opens only when the device is present and the parsed carState reports ACC
                // on. Otherwise a toast explains why.
                if (!CarHelper.isAccOn(Long.parseLong(carInfo.getCarState()))) {
                    ToastUtils.show(getString(R.string.toast_car_off_line));
                    return;
                }
                Intent videoIntent = new Intent(this, VideoActivity.class);
                videoIntent.putExtra("car_info", carInfo);
                startActivity(videoIntent);
                break;
            case R.id.alarm_Layout:
                if(!PermissionChecker.isAlarmPermitted()){
                    return;
                }
                Intent intentAlarm = new Intent(this, AlarmListV2Activity.class);
                intentAlarm.putExtra("car_no", carInfo.getCarNo());
                startActivity(intentAlarm);
                break;
        }
    }

    private void startTalk() {
        // Requests RECORD_AUDIO at runtime. Granted and disconnected, it connects with the IM
        // address, the device id, car number, driver name from the view, and the user's name and
        // company. Registration then triggers preCall through the listener. Granted and already
        // connected, it calls preCall only if callEnable allows it.
        AndPermission.with(this).runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(new Action<List<String>>() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onAction(List<String> data) {
                        if (ImManager.getInstance().getImStatus() == ImStatus.DISCONNECT) {
                            // The driver name comes from the view, so when no driver is known it
                            // is whatever text the layout holds.
                            ImManager.getInstance().connect(CarDetailActivity.this, ApiClient.imUrl,
                                    String.valueOf(carInfo.getMdt().getIsuId()),
                                    carInfo.getCarNo(),
                                    String.valueOf(carInfo.getMdt().getIsuId()),
                                    driverNameView.getText().toString(),
                                    null,
                                    App.getInstance().getUserInfo().getUsername(),
                                    1, App.getInstance().getUserInfo().getCompanyId());
                        } else if (ImManager.getInstance().callEnable()) {
                            ImManager.getInstance().preCall();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // A permanent denial shows its own toast and then calls
                        // requestPermissions. A one-off denial only shows a toast.
                        if (AndPermission.hasAlwaysDeniedPermission(CarDetailActivity.this, data)) {
                            ToastUtils.show(getString(R.string.phone_permission_denied_with_ask_never_again));
                            requestPermissions();
                        } else {
                            ToastUtils.show(getString(R.string.phone_permission_denied));
                        }
                    }
                }).start();
    }
}
