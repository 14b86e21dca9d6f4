/*
 * Shows one car's details and a two-by-two grid of four video players, one per channel 1 to 4, for
 * the car passed in the launching intent. The players are sized and created only after the grid
 * container has been laid out, and each sends zoom and full-screen requests back through
 * ControlListener. Zooming hides the other three and stretches one player across the grid. Full
 * screen detaches a player, hands it to FullScreenActivity through the App singleton, and puts it
 * back at its old index when that activity returns RESULT_OK.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.videolibrary.widget.CustomerPlayer;

public class VideoActivity extends BaseActivity implements CustomerPlayer.ControlListener {

    private GridLayout playerGroup;
    private TextView vehicleCarNoView;
    private TextView companyView;
    private TextView driverNameView;
    private TextView driverPhoneView;
    private TextView certificateIdView;
    private TextView gpsTimeView;
    private TextView speedView;
    private TextView longitudeView;
    private TextView latitudeView;
    private TextView accStateView;
    private TextView isLocateView;
    private TextView directionView;
    private TextView addressView;

    /**
     * Holds the four players in creation order; a player stays in this list while detached for
     * full screen, so onDestroy still releases it.
     */
    private List<CustomerPlayer> players = new ArrayList<>();

    private int gridHeight;
    private int gridWidth;
    private int playerMargin;
    private int playerHeight;
    private int screenHeight;
    private int playerWidth;
    /**
     * Index in players of the player sent to full screen, used to reinsert it at the same grid
     * position.
     */
    private int fullScreenIndex;

    private CarInfo carInfo;
    /**
     * Zero means no risk id was passed; a positive value picks the initPlayer overload that also
     * takes the user id and risk id.
     */
    private long riskId = 0l;

    /**
     * Six decimal places, so 121.5 shows as "121.500000".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.000000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Orientation is locked to what it is at creation: portrait stays portrait, and anything
        // else allows either landscape direction.
        int orientation = getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        setTheme(R.style.AppThemeBlack);
        setContentView(R.layout.activity_video);

        Intent intent = getIntent();
        // car_info must be present, since the log line and showCarInfo read it at once, and its
        // mdt must be non-null as well.
        carInfo = (CarInfo) intent.getSerializableExtra("car_info");
        riskId = intent.getLongExtra("risk_id", 0l);

        Logger.logError("tag","carId:" + carInfo.getCarId() + " carNo:"+carInfo.getCarNo() + " mdtId:" + carInfo.getMdt().getIsuId() + " riskId:" + riskId);

        initViews();
        showCarInfo();
    }

    private void showCarInfo() {

        vehicleCarNoView.setText(carInfo.getCarNo());

        // Driver fields are set only when CarHelper finds a current driver, and the company only
        // when present; otherwise those views are left as they are.
        DriverInfo driverInfo = CarHelper.getCurrentDriver(carInfo);
        if(driverInfo != null){
            driverPhoneView.setText(driverInfo.getMobile());
            driverNameView.setText(driverInfo.getDriverName());
            certificateIdView.setText(driverInfo.getCertificateId());
        }

        if(carInfo.getCompany() !=null)
            companyView.setText(carInfo.getCompany().getCompName());

        longitudeView.setText(decimalFormat.format(carInfo.getLon()));
        latitudeView.setText(decimalFormat.format(carInfo.getLat()));
        directionView.setText(AlarmUtils.directionText(carInfo.getAngle()));
        gpsTimeView.setText(DateUtil.toStyledTime(carInfo.getLastResponseTime()));
        accStateView.setText(AlarmUtils.accStatus(Long.valueOf(carInfo.getCarState())));
        isLocateView.setText(AlarmUtils.gpsStatus(Long.valueOf(carInfo.getCarState())));
        // A speed of 60 shows as "60km/h".
        speedView.setText(String.format("%skm/h", carInfo.getSpeed()));
        addressView.setText(carInfo.getAddress());
    }

    private void initViews() {
        setTitleText(getString(R.string.car_video_title));
        setTitleLeft(true);

        vehicleCarNoView = (TextView) findViewById(R.id.vehicle_car_no);
        companyView = (TextView)findViewById(R.id.company);
        driverNameView = (TextView)findViewById(R.id.driver_name);
        driverPhoneView = (TextView)findViewById(R.id.driver_phone);
        certificateIdView = (TextView)findViewById(R.id.certificate_id);
        gpsTimeView = (TextView)findViewById(R.id.gps_time);
        speedView = (TextView)findViewById(R.id.speed);
        longitudeView = (TextView)findViewById(R.id.longitude);
        latitudeView = (TextView)findViewById(R.id.latitude);
        accStateView = (TextView)findViewById(R.id.acc_state);
        isLocateView = (TextView)findViewById(R.id.is_locate);
        directionView = (TextView)findViewById(R.id.direction);
        addressView = (TextView)findViewById(R.id.address);
        playerGroup = (GridLayout) findViewById(R.id.player_group);

        // post waits until playerGroup has been laid out, since getWidth returns 0 before that.
        // With gridWidth 1080 and playerMargin 36: playerWidth = (1080 - 108) / 2 = 486,
        // playerHeight = 486 * 9 / 16 = 273 after integer division, gridHeight = 2 * 273 + 108 =
        // 654.
        playerGroup.post(new Runnable() {
            @Override
            public void run() {
                playerMargin = AndroidUtils.dipToPx(12, VideoActivity.this);
                gridWidth = playerGroup.getWidth();//容器宽度
                screenHeight = AndroidUtils.getScreenHeight(VideoActivity.this);
                playerWidth = (gridWidth - 3 * playerMargin) / 2;   //player控件宽度

                playerHeight = playerWidth * 9 / 16;    //player控件高度 高宽比为9/16

                gridHeight = playerHeight * 2 + 3 * playerMargin;   //容器高度
                ViewGroup.LayoutParams layoutParams = playerGroup.getLayoutParams();
                layoutParams.height = gridHeight;
                playerGroup.setLayoutParams(layoutParams);

                // Each player gets half a margin on each side, so two in a row take 2 * 486 + 2 *
                // 36 = 1044 of 1080; channels are i + 1, and each call reads App's user info, so a
                // user must be logged in.
                for (int i = 0; i < 4; i++) {
                    CustomerPlayer customerPlayer = new CustomerPlayer(VideoActivity.this);
                    playerGroup.addView(customerPlayer);
                    GridLayout.LayoutParams playerParams = (GridLayout.LayoutParams) customerPlayer.getLayoutParams();
                    playerParams.width = playerWidth;
                    playerParams.height = playerHeight;
                    playerParams.bottomMargin = playerMargin / 2;
                    playerParams.topMargin = playerMargin / 2;
                    playerParams.leftMargin = playerMargin / 2;
                    playerParams.rightMargin = playerMargin / 2;
                    customerPlayer.setLayoutParams(playerParams);
                    players.add(customerPlayer);

                    if(riskId > 0) {
                        customerPlayer.initPlayer(ApiClient.videoUrl, carInfo.getCarId().toString(),
                                carInfo.getCarNo(), carInfo.getMdt().getIsuId().toString(), i + 1, 1,
                                App.getInstance().getUserInfo().getUsername(), 1, App.getInstance().getUserInfo().getCompanyId(),
                                App.getInstance().getUserInfo().getUserId(),riskId
                        );
                    }else{
                        customerPlayer.initPlayer(ApiClient.videoUrl, carInfo.getCarId().toString(),
                                carInfo.getCarNo(), carInfo.getMdt().getIsuId().toString(), i + 1, 1,
                                App.getInstance().getUserInfo().getUsername(), 1, App.getInstance().getUserInfo().getCompanyId());
                    }
                    customerPlayer.setControlListener(VideoActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every player is released before the list is cleared, including one detached for full
        // screen.
        for (CustomerPlayer player : players) {
            player.release();
        }
        players.clear();
    }

    /**
     * Undoes onZoomOut: the others are shown again and this player gets back its cell size and
     * half margins.
     */
    @Override
    public void onZoomIn(CustomerPlayer customerPlayer) {
        setOtherPlayersVisible(customerPlayer, true);

        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) customerPlayer.getLayoutParams();
        layoutParams.width = playerWidth;
        layoutParams.height = playerHeight;
        layoutParams.bottomMargin = playerMargin / 2;
        layoutParams.topMargin = playerMargin / 2;
        layoutParams.leftMargin = playerMargin / 2;
        layoutParams.rightMargin = playerMargin / 2;
        customerPlayer.setLayoutParams(layoutParams);
    }

    @Override
    public void onZoomOut(CustomerPlayer customerPlayer) {
        // The others go GONE, so GridLayout leaves them out and this player takes gridWidth -
        // playerMargin by gridHeight - playerMargin with no margins, 1044 by 618 with the numbers
        // above.
        setOtherPlayersVisible(customerPlayer, false);

        GridLayout.LayoutParams layoutParams = (GridLayout.LayoutParams) customerPlayer.getLayoutParams();
        layoutParams.width = gridWidth - playerMargin;
        layoutParams.height = gridHeight - playerMargin;
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;
        layoutParams.rightMargin = 0;
        customerPlayer.setLayoutParams(layoutParams);
    }

    @Override
    public void onOpenFullScreen(final CustomerPlayer customerPlayer) {
        // The index is stored to reinsert the player later, and the view leaves the grid because a
        // view can have only one parent before App passes it on.
        fullScreenIndex = players.indexOf(customerPlayer);

        playerGroup.removeView(customerPlayer);

        App.getInstance().setCustomerPlayer(customerPlayer);

        Intent intent = new Intent(VideoActivity.this, FullScreenActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * Empty; the return from full screen is handled in onActivityResult.
     */
    @Override
    public void onCloseFullScreen(CustomerPlayer customerPlayer) {

    }

    /**
     * setShow and visibility change together for every player except the one passed in.
     */
    private void setOtherPlayersVisible(CustomerPlayer customerPlayer, boolean isShow) {
        for (CustomerPlayer player : players) {
            if (player != customerPlayer) {
                player.setShow(isShow);
                player.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 matches onOpenFullScreen; the player is taken from App and the slot
        // cleared, then it returns at the stretched zoom size with this activity set again as its
        // listener, inserted at fullScreenIndex.
        if (requestCode == 0 && resultCode == RESULT_OK) {

            CustomerPlayer player = App.getInstance().getCustomerPlayer();
            App.getInstance().setCustomerPlayer(null);

            ViewGroup.LayoutParams layoutParams = player.getLayoutParams();
            layoutParams.width = gridWidth - playerMargin;
            layoutParams.height = gridHeight - playerMargin;
            player.setLayoutParams(layoutParams);

            player.setControlListener(VideoActivity.this);
            playerGroup.addView(player, fullScreenIndex);
        }
    }
}
