/*
 * Runs a car-monitoring screen made of a map of nearby cars polled every 15 seconds, a searchable
 * paged list of the company's cars, and an info panel with a popup menu of actions for one
 * selected car. Location fixes and the poll both fetch nearby cars for currentGps and hand them to
 * updateCarPositions, which refreshes the selected car's figures and redraws the markers. Choosing
 * a car from the list or from a marker loads its details into selectedCar and shows the panel.
 * Tapping the map, toggling search or a failed lookup clears the selection. Replies to list pages
 * are checked against a reload counter, so stale ones are dropped.
 */
package net.dorlevik.carmanager.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CarInfoAdapter2;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CarPosInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.bean.Gps;
import net.dorlevik.carmanager.bean.OperatorType;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarInfoResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.http.bean.response.ModifyPasswordResponse;
import net.dorlevik.carmanager.http.bean.response.SurroundCars;
import net.dorlevik.carmanager.map.MapController;
import net.dorlevik.carmanager.map.MapUtils;
import net.dorlevik.carmanager.map.MarkerInfo;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.PermissionChecker;
import net.dorlevik.carmanager.util.RxTransformers;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;
import net.dorlevik.imlibrary.ImManager;
import net.dorlevik.imlibrary.enmus.ImStatus;

public class VehicleMonitoringActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.title_left)
    ImageView titleLeft;
    @BindView(R.id.title_right)
    ImageView titleRight;
    @BindView(R.id.editext_car_no)
    EditText editextCarNo;
    @BindView(R.id.cancel_search)
    TextView cancelSearch;
    @BindView(R.id.search_view)
    LinearLayout searchView;
    @BindView(R.id.alarm_list)
    RefreshRecyclerView alarmList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.vehicle_car_no)
    TextView vehicleCarNo;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.driver_name)
    TextView driverName;
    @BindView(R.id.driver_phone)
    TextView driverPhone;
    @BindView(R.id.certificate_id)
    TextView certificateId;
    @BindView(R.id.gps_time)
    TextView gpsTime;
    @BindView(R.id.speed)
    TextView speed;
    @BindView(R.id.longitude)
    TextView longitude;
    @BindView(R.id.latitude)
    TextView latitude;
    @BindView(R.id.acc_state)
    TextView accState;
    @BindView(R.id.is_locate)
    TextView isLocate;
    @BindView(R.id.direction)
    TextView direction;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;
    /**
     * Created once in initMap; the same object is also the controller, because MapUtils returns a
     * controller that is cast to Fragment here.
     */
    private Fragment mapFragment;
    private MapController mapController;

    /**
     * Set only in portrait, where the info view is a bottom sheet; it stays null in landscape.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private static final int PAGE_SIZE = 20;
    /**
     * The next page to request. Refresh and search reset it to 1, and each applied reply advances
     * it by one.
     */
    private int pageIndex = 1;
    /**
     * Counts the list reloads asked for. A reply to a request made before the latest reload is
     * dropped, so a late page cannot replace the reloaded rows or be added to them.
     */
    private int reloads;
    private CarInfoAdapter2 carAdapter;
    private List<CarInfo> carList = new ArrayList<>();
    private PopupWindow popupWindow;
    /**
     * The car whose details fill the info panel. It is null while no car is chosen, and the panel
     * is hidden in that state.
     */
    private CarInfo selectedCar;
    private CarPosInfo selectedPos;
    /**
     * Formats coordinates with six decimals, for example 113.5 becomes "113.500000".
     */
    private DecimalFormat coordFormat = new DecimalFormat("#.000000");
    private EditText intervalInput;
    private EditText continueInput;
    /**
     * Holds the typed search text in upper case, or the selected car's number once showCarInfo has
     * run; the list request and the frequency command both send it.
     */
    private String searchCarNo;
    /**
     * The point around which nearby cars are fetched. A new location fix replaces it, and so does
     * showCarInfo when the map has to pan.
     */
    private Gps currentGps = new Gps();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to whichever orientation the activity starts in; landscape is locked to
        // sensor landscape, so either landscape side is allowed.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setContentView(R.layout.activity_vehicle_monitoring);
        // Views must be bound before initMap and initViews, and initMap must run before initViews,
        // which installs listeners on the mapController that initMap creates.
        ButterKnife.bind(this);
        initMap();
        initViews();
        initPopupMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A delay of 0 makes the first poll run at once. The chain ends on PAUSE, so each resume
        // starts polling again.
        pollSurroundCars(0);
    }

    private void initMap() {
         // The null and isAdded checks keep one controller and add its fragment to R.id.easy_map
         // only once.
         if (mapFragment == null) {
             mapController = MapUtils.createMapControllerWithFlag(true);
             mapFragment = (Fragment) mapController;
         }
         if (!mapFragment.isAdded()) {
             getSupportFragmentManager().beginTransaction().add(R.id.easy_map, mapFragment).commit();
         }

        mapController.setLocationCallback(new MapController.LocationCallback() {
            @Override
            public void onLocation(Gps gps) {
                // Only a fix that differs from the stored one triggers a fetch, so repeated
                // identical fixes do not each cause a request.
                if (gps != null && (currentGps == null || !currentGps.equals(gps))) {
                    currentGps = gps;
                    loadSurroundCars();
                }
            }
        });

        mapController.setTextCallback(new MapController.TextCallback() {
            @Override
            public void onText(String text) {
                // A null address shows "--" in the panel, and the same text is copied into
                // selectedCar when a car is selected.
                if (text == null) {
                    address.setText("--");
                    if (selectedCar != null) {
                        selectedCar.setAddress("--");
                    }
                } else {
                    address.setText(text);
                    if (selectedCar != null) {
                        selectedCar.setAddress(text);
                    }
                }
            }
        });
     }

    /**
     * Makes a one-off fetch of nearby cars around currentGps; it is used for new fixes and when
     * the map pans to a selected car.
     */
    private void loadSurroundCars() {
        ApiClient.getInstance().getSurroundCars(currentGps).subscribe(new HttpObserver<SurroundCars>(this) {
            @Override
            public void onSuccess(SurroundCars data) {
                // The info window is hidden before markers are redrawn; updateCarPositions reopens
                // it at the selected car's new position.
                mapController.hideInfoWindow();
                updateCarPositions(data.getCars());
            }
        });
    }

    private void pollSurroundCars(long delay) {
        // The timer fires after delay ms and then every 15 000 ms. Each tick fetches nearby cars for
        // whatever currentGps holds at that moment. The chain is disposed on PAUSE.
        Observable<SurroundCars> observable = Observable.interval(delay, 15 * 1000, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.applySchedulers())
                .compose(bindUntilEvent(ActivityEvent.PAUSE))
                .flatMap(new Function<Long, ObservableSource<SurroundCars>>() {
                    @Override
                    public ObservableSource<SurroundCars> apply(@io.reactivex.annotations.NonNull Long index) throws Exception {

                        // Reads currentGps on each tick, so a location change between ticks moves
                        // the polled area without restarting the timer.
                        return ApiClient.getInstance().getSurroundCars(currentGps);
                    }
                });
        observable.subscribe(new HttpObserver<SurroundCars>(this) {
            @Override
            public void onSuccess(SurroundCars data) {
                mapController.hideInfoWindow();

                updateCarPositions(data.getCars());
            }

            // Only the generic request-error toast restarts polling. Any other message is
            // swallowed without showing a toast. Restarting starts a fresh interval stream, whose
            // first tick waits one period.
            @Override
            public void showToast(String content) {
                // a failed request restarts the polling
                if (getString(R.string.tip_request_error).equals(content)) {
                    pollSurroundCars(15 * 1000);
                }
            }
        });
    }

    /**
     * For the entry whose number matches the selected car, that car's heading, state and
     * coordinates are copied into selectedCar, the marker is flagged to show its info window, and
     * the panel figures are refreshed. All cars are then drawn, and the info window is placed at
     * the updated position.
     */
    private void updateCarPositions(List<CarPosInfo> cars) {
        for (CarPosInfo car : cars) {
            if (selectedCar != null && selectedCar.getCarNo().equals(car.getCarNo())) {
                car.setShowInfoWindow(true);
                // Direction and state come back as number objects; the angle is stored as an int
                // and the state as its string form, which later code parses back with
                // Long.valueOf.
                selectedCar.setAngle(car.getDirection().intValue());
                selectedCar.setCarState(car.getState().toString());
                selectedCar.setLat(car.getLat());
                selectedCar.setLon(car.getLon());
                updateCarInfoViews();
            }
        }
        mapController.showCars(cars);

        showCarOnMap();
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(getString(R.string.discover_car_monitor));
        setTitleRight(true, this, R.mipmap.btn_search_orange);

        // The list starts hidden and appears only when the search view is toggled open.
        alarmList.setVisibility(View.GONE);
        carAdapter = new CarInfoAdapter2(this);

        carAdapter.addAll(carList);

        alarmList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));

        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.setAdapter(carAdapter);
        alarmList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Pull-to-refresh restarts at page 1 and counts as a reload, while load-more keeps
                // pageIndex and the current reload count.
                pageIndex = 1;
                loadCarList(true, false);
            }
        });
        alarmList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadCarList(false, false);
            }
        });

        alarmList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CarInfo>() {
            @Override
            public void onItemClick(CarInfo item) {
                AndroidUtils.hideSoftInput(VehicleMonitoringActivity.this);
                loadCarInfo(item.getCarNo());
            }
        });


        // Search runs after the text has been still for 400 ms. Blank input after a search clears
        // searchCarNo and reloads the whole list from its first page.
        RxTextView.afterTextChangeEvents(editextCarNo).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(@NonNull TextViewAfterTextChangeEvent event) {
                Editable s = event.editable();
                // Typed text is trimmed and upper-cased before use, for example " ab12 " becomes
                // "AB12". Blank text with no earlier search does nothing.
                if (s != null && !TextUtils.isEmpty(s.toString().trim())) {
                    searchCarNo = s.toString().trim().toUpperCase();
                    pageIndex = 1;
                    loadCarList(true, false);
                } else if (searchCarNo != null) {
                    searchCarNo = null;
                    pageIndex = 1;
                    loadCarList(true, false);
                }
            }
        });

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only the portrait layout is treated as a bottom sheet, which starts fully expanded.
            bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.alarm_info_view));
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
        }

        // Tapping any marker shows its info window with the same -47 offset that showCarOnMap uses,
        // then loads that car.
        mapController.setMarkerClickListener(new MapController.MarkerClickListener() {
            @Override
            public boolean onMarkerClick(MarkerInfo markerInfo) {
                mapController.showInfoWindow(markerInfo.getName(), markerInfo.getPosition(), -47);
                loadCarInfo(markerInfo.getName());
                return true;
            }
        });

        // When the map is tapped, the current selection is dropped and the info panel is
        // hidden.
        mapController.setMapClickListener(new MapController.MapClickListener() {
            @Override
            public void onMapClick() {
                clearSelection();
            }
        });

        // Works with startVoiceCall: when a connection made there registers, preCall runs from
        // here, and a failed registration shows the call-failure toast.
        ImManager.getInstance().setOnImStateChangeListener(new ImManager.OnImStateChangeListener(){
            @Override
            public void onRegisterSuccess() {
                Logger.logError("ImManager", "onRegisterSuccess");//注册成功
                ImManager.getInstance().preCall();
            }

            @Override
            public void onRegisterFail() {
                Logger.logError("ImManager", "onRegisterFail");//注册失败，请稍后重试！
                ToastUtils.show(getString(R.string.call_driver_fail));
            }

            @Override
            public void onClose() {
                Logger.logError("ImManager", "onClose");//连接已断开！
            }
        });
    }

    /**
     * Does nothing without a selection; otherwise it opens the info window titled with the car
     * number at the car's stored coordinates.
     */
    private void showCarOnMap() {
        if (selectedCar == null) {
            return;
        }
        mapController.showInfoWindow(selectedCar.getCarNo(), new Gps(selectedCar.getLat(), selectedCar.getLon()), -47);
    }

    @OnClick({R.id.title_left, R.id.cancel_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            // Cancelling clears the search term, the text box and the list before hiding the
            // search view. The text change can still reach the debounced watcher, which sees blank
            // text and a null searchCarNo and so does not reload.
            case R.id.cancel_search:
                searchCarNo = null;
                editextCarNo.setText("");
                carAdapter.clear();
                carAdapter.notifyDataSetChanged();
                toggleSearchView();
                AndroidUtils.hideSoftInput(this);
                break;
        }
    }

    /**
     * Sizes the popup in dp: a base of 244 plus 38 for each optional entry, so with both video and
     * talk URLs set it is 244 + 38 + 38 = 320 dp high and 136 dp wide.
     */
    private void initPopupMenu() {
        int height = 244;
        final View view = LayoutInflater.from(this).inflate(R.layout.menu_layout, null);
        if (!TextUtils.isEmpty(ApiClient.videoUrl)) {
            view.findViewById(R.id.video).setVisibility(View.VISIBLE);
            view.findViewById(R.id.video).setOnClickListener(this);
            height += 38;
        }
        if (!TextUtils.isEmpty(ApiClient.imUrl)) {
            view.findViewById(R.id.talk).setVisibility(View.VISIBLE);
            view.findViewById(R.id.talk).setOnClickListener(this);
            height += 38;
        }
        view.findViewById(R.id.frequency_Layout).setOnClickListener(this);
        view.findViewById(R.id.frequency_Layout).setVisibility(View.VISIBLE);
        // The location entry is hidden, and the call entry is wired to open the car map without a
        // track.
        view.findViewById(R.id.location_Layout).setVisibility(View.GONE);
        view.findViewById(R.id.call_Layout).setOnClickListener(this);
        view.findViewById(R.id.call_Layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.track_Layout).setOnClickListener(this);
        view.findViewById(R.id.track_Layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.message_Layout).setOnClickListener(this);
        view.findViewById(R.id.operation_Layout).setOnClickListener(this);
        view.findViewById(R.id.alarm_Layout).setOnClickListener(this);
        popupWindow = new PopupWindow(this);
        popupWindow.setWidth(AndroidUtils.dipToPx(136, this));
        popupWindow.setHeight(AndroidUtils.dipToPx(height, this));
        popupWindow.setContentView(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    private void showPopupMenu(View anchorView) {
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Needs microphone permission first. When the IM link is disconnected it connects with the
     * car's device id, number, driver name and the signed-in user, and the call itself starts from
     * onRegisterSuccess. When already connected it starts the call at once if a call is allowed.
     */
    private void startVoiceCall(){
        AndPermission.with(this).runtime().permission(Manifest.permission.RECORD_AUDIO).onGranted(new Action<List<String>>() {
            @Override
            @SuppressLint("MissingPermission")
            public void onAction(List<String> permissions) {
                if (ImManager.getInstance().getImStatus() == ImStatus.DISCONNECT) {
                    ImManager.getInstance().connect(VehicleMonitoringActivity.this, ApiClient.imUrl, String.valueOf(selectedCar.getMdt().getIsuId()), selectedCar.getCarNo(),String.valueOf(selectedCar.getMdt().getIsuId()), driverName.getText().toString(), null, App.getInstance().getUserInfo().getUsername(), 1, App.getInstance().getUserInfo().getCompanyId());
                } else {
                    if (ImManager.getInstance().callEnable()) {
                        ImManager.getInstance().preCall();
                    }
                }
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> list) {
                // A permission denied with "never ask again" gets its own toast and a further
                // request through requestPermissions; an ordinary denial only shows a toast.
                if (AndPermission.hasAlwaysDeniedPermission(VehicleMonitoringActivity.this, list)) {
                    ToastUtils.show(getString(R.string.phone_permission_denied_with_ask_never_again));
                    requestPermissions();
                } else {
                    ToastUtils.show(getString(R.string.phone_permission_denied));
                }
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_right:
                // The panel is visible only while a car is selected, so the same title button
                // opens the action menu then and toggles the search view otherwise.
                if (bottomLayout.getVisibility() == View.VISIBLE) {
                    showPopupMenu(view);
                } else {
                    toggleSearchView();
                }
                break;

            case R.id.frequency_Layout:
                showFrequencyDialog();
                break;

            case R.id.alarm_Layout:
                if (!PermissionChecker.isAlarmPermitted()) {
                    return;
                }
                Intent intent = new Intent(this, AlarmListV2Activity.class);
                intent.putExtra("car_no", selectedCar.getCarNo());
                startActivity(intent);
                break;

            case R.id.operation_Layout:
                if (!PermissionChecker.checkOperationPermission()) {
                    return;
                }
                Intent operationIntent = new Intent(this, DetailMarketingCarActivity.class);
                operationIntent.putExtra("carNo", selectedCar.getCarNo());
                startActivity(operationIntent);
                break;
            case R.id.message_Layout:
                if (!PermissionChecker.checkMessagePermission()) {
                    return;
                }
                if (selectedCar.getMdt() != null) {
                    Intent messageIntent = new Intent(this, SendMessageActivity.class);
                    messageIntent.putExtra("mdt_id", selectedCar.getMdt().getIsuId());
                    startActivity(messageIntent);
                } else {
                    ToastUtils.show(getString(R.string.toast_no_device));
                }
                break;
            case R.id.call_Layout:
                Intent positionIntent = new Intent(this, CarMapActivity.class);
                positionIntent.putExtra("show_car_track", false);
                positionIntent.putExtra("car_no", selectedCar.getCarNo());
                startActivity(positionIntent);
                break;
            case R.id.track_Layout:
                Intent trackIntent = new Intent(this, CarMapActivity.class);
                trackIntent.putExtra("show_car_track", true);
                trackIntent.putExtra("car_no", selectedCar.getCarNo());
                startActivity(trackIntent);
                break;
            case R.id.video:
                if (!PermissionChecker.checkMediaPermission()) {
                    return;
                }
                if (selectedCar.getMdt() == null) {
                    ToastUtils.show(getString(R.string.toast_no_device));
                    return;
                }
                // carState is parsed as a long status value, and video opens only when CarHelper
                // reports the ACC as on.
                if (!CarHelper.isAccOn(Long.parseLong(selectedCar.getCarState()))) {
                    ToastUtils.show(getString(R.string.toast_car_off_line));
                    return;
                }

                Intent videoIntent = new Intent(this, VideoActivity.class);
                videoIntent.putExtra("car_info", selectedCar);
                startActivity(videoIntent);
                break;
            case R.id.talk:
                if (!PermissionChecker.checkVoipPermission()) {
                    return;
                }
                if (selectedCar.getMdt() == null) {
                    ToastUtils.show(getString(R.string.toast_no_device));
                    return;
                }
                startVoiceCall();
                break;
        }
    }

    /**
     * Both fields must be non-empty; their texts are parsed as integers and sent with searchCarNo,
     * which after a selection holds that car's number. The dialog closes only on a successful
     * reply.
     */
    private void showFrequencyDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dailog_frequency);
        intervalInput = (EditText) dialog.findViewById(R.id.interval);
        continueInput = (EditText) dialog.findViewById(R.id.contiue);
        dialog.findViewById(R.id.dailog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dailog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(intervalInput.getText().toString()) && !TextUtils.isEmpty(continueInput.getText().toString())) {
                    ApiClient.getInstance().carControl(searchCarNo, Integer.valueOf(intervalInput.getText().toString()),
                            Integer.valueOf(continueInput.getText().toString())).subscribe(new HttpObserver<ModifyPasswordResponse>(getApplicationContext()) {
                                @Override
                                public void onSuccess(ModifyPasswordResponse data) {
                                    ToastUtils.show(getString(R.string.frequency_finish));
                                    dialog.dismiss();
                                    AndroidUtils.hideSoftInput(VehicleMonitoringActivity.this);
                                }
                            });
                } else {
                    ToastUtils.show(getString(R.string.frequency_empty_error));
                }
            }
        });
        dialog.show();
    }

    /**
     * Any selection is cleared first, and the search bar and list are always shown or hidden
     * together.
     */
    private void toggleSearchView() {
        clearSelection();
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
            alarmList.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
            alarmList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also restores the search icon on the title button, which makes the next tap toggle search
     * instead of opening the menu.
     */
    private void clearSelection() {
        mapController.hideInfoWindow();
        bottomLayout.setVisibility(View.GONE);
        setTitleRight(true, this, R.mipmap.btn_search_orange);
        selectedCar = null;
    }

    private void loadCarList(boolean refreshing, boolean showProgress) {
        // A refresh takes a new reload number, while load-more reuses the current one. For
        // example, with reloads at 2, a pending load-more holds 2; a refresh then makes it 3, so
        // the load-more reply fails the check below and is dropped.
        final int reload = refreshing ? ++reloads : reloads;
        ApiClient.getInstance().getCarListForCompany(searchCarNo, true,  pageIndex, PAGE_SIZE).subscribe(
                new HttpObserver<GetCarListResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetCarListResponse data) {
                        if (reload == reloads) {
                            onCarListLoaded(data.getCarList(), refreshing);
                        }
                    }

                    // Any error message only stops the refresh spinner; no toast is shown here.
                    @Override
                    public void showToast(String content) {
                        onCarListLoadFailed();
                    }
                });
    }

    /**
     * The refresh spinner is stopped and the page counter is advanced before the result is
     * applied. An empty first page shows the empty view and returns early, so showNoMore is not
     * called in that case.
     */
    private void onCarListLoaded(List<CarInfo> carList, boolean isRefreshing) {
        alarmList.dismissSwipeRefresh();
        // For example, a refresh sets pageIndex to 1 and its reply moves it to 2, so the next
        // load-more asks for page 2.
        pageIndex++;
        if (isRefreshing) {
            carAdapter.clear();
            if (carList != null) {
                carAdapter.addAll(carList);
            }
            alarmList.getRecyclerView().scrollToPosition(0);
            if (carList == null || carList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (carList != null) {
                carAdapter.addAll(carList);
                carAdapter.notifyDataSetChanged();
            }
        }
        // A page shorter than PAGE_SIZE ends paging. For example, 20 rows allow another load-more,
        // while 7 rows call showNoMore.
        if (carList == null || carList.size() < PAGE_SIZE) {
            alarmList.showNoMore();
        }
    }

    private void onCarListLoadFailed() {
        alarmList.dismissSwipeRefresh();
    }

    /**
     * The selected car is replaced only when the reply arrives; a null car clears the selection.
     * Either way, the list and search bar are hidden.
     */
    private void loadCarInfo(String carNo) {
        ApiClient.getInstance().getCarInfo(carNo).subscribe(new HttpObserver<GetCarInfoResponse>(this) {
            @Override
            public void onSuccess(GetCarInfoResponse data) {
                selectedCar = data.getCarInfo();
                if (selectedCar != null) {
                    showCarInfo(selectedCar);
                    alarmList.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(getString(R.string.toast_no_car));
                    clearSelection();
                    alarmList.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                }
            }
        });
        // Runs after the request has been subscribed rather than from its success callback, so it
        // runs even when the lookup fails.
        onDataEvent(carNo, OperatorType.TYPE_CAR_QUERY.getType(), OperatorType.TYPE_CAR_QUERY.getName());
    }

    /**
     * A non-null selectedPos supplies coordinates and heading; otherwise they come from
     * selectedCar. Time, ACC, GPS state and speed always come from selectedCar, with carState
     * parsed as a long for the ACC and GPS texts.
     */
    private void updateCarInfoViews() {
        if (selectedPos != null) {
            longitude.setText(coordFormat.format(selectedPos.getLon()));
            latitude.setText(coordFormat.format(selectedPos.getLat()));
            direction.setText(AlarmUtils.directionText(selectedPos.getDirection().intValue()));
            gpsTime.setText(DateUtil.toStyledTime(selectedCar.getLastResponseTime()));
            accState.setText(AlarmUtils.accStatus(Long.valueOf(selectedCar.getCarState())));
            isLocate.setText(AlarmUtils.gpsStatus(Long.valueOf(selectedCar.getCarState())));
            // The speed text ends in km/h, for example "60km/h" when formatSpeed returns "60".
            speed.setText(String.format("%skm/h", AlarmUtils.formatSpeed(selectedCar.getSpeed())));
        } else if (selectedCar != null) {
            longitude.setText(coordFormat.format(selectedCar.getLon()));
            latitude.setText(coordFormat.format(selectedCar.getLat()));
            direction.setText(AlarmUtils.directionText(selectedCar.getAngle()));
            gpsTime.setText(DateUtil.toStyledTime(selectedCar.getLastResponseTime()));
            accState.setText(AlarmUtils.accStatus(Long.valueOf(selectedCar.getCarState())));
            isLocate.setText(AlarmUtils.gpsStatus(Long.valueOf(selectedCar.getCarState())));
            speed.setText(String.format("%skm/h", AlarmUtils.formatSpeed(selectedCar.getSpeed())));
        }
    }

    private void showCarInfo(CarInfo carInfo) {
        // Showing the panel also switches the title button to the "more" icon, which makes the
        // next tap open the action menu.
        bottomLayout.setVisibility(View.VISIBLE);
        setTitleRight(true, this, R.mipmap.ic_function_more_title);
        Gps gps = new Gps(carInfo.getLat(), carInfo.getLon());
        // Nearby cars are reloaded around the selected car only when the map had to move to show
        // it. The car's address is then looked up in every case.
        if (mapController.panTo(gps, false)) {
            currentGps = gps;
            loadSurroundCars();
        }
        searchCarNo = carInfo.getCarNo();
        // The address arrives later through the text callback set in initMap, which fills the
        // address view and selectedCar.
        mapController.requestAddress(new Gps(carInfo.getLat(), carInfo.getLon()));
        vehicleCarNo.setText(carInfo.getCarNo());
        if (carInfo.getCompany() != null) {
            company.setText(carInfo.getCompany().getCompName());
        }
        DriverInfo driverInfo = CarHelper.getCurrentDriver(carInfo);
        // With no current driver, the driver fields show "--", not the previous car's driver.
        if (driverInfo != null) {
            driverName.setText(driverInfo.getDriverName());
            driverPhone.setText(driverInfo.getMobile());
            certificateId.setText(driverInfo.getCertificateId());
        } else {
            driverName.setText("--");
            driverPhone.setText("--");
            certificateId.setText("--");
        }
        updateCarInfoViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the IM connection that startVoiceCall may have opened.
        ImManager.getInstance().disconnect();
    }
}
