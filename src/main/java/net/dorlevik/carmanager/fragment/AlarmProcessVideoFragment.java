/*
 * Shows video for the car linked to the alarm in the "alarm_info" argument. BaseFragment first
 * runs initViews, which finds the CustomerPlayer, wires the channel radio group and sizes the
 * player to 16:9. Then loadCarInfo fetches the car by its car number. When the car arrives, the
 * player is set up with the video server URL, car and alarm details, the selected channel and the
 * logged-in user. Changing channel calls player.register with the new number, and onDestroy
 * releases the player.
 */
package net.dorlevik.carmanager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarInfoResponse;
import net.dorlevik.videolibrary.widget.CustomerPlayer;

public class AlarmProcessVideoFragment extends BaseFragment {

    private AlarmInfo alarmInfo;
    /**
     * Set from the getCarInfo response; if none is returned, the player is left uninitialized.
     */
    private CarInfo carInfo;
    private CustomerPlayer player;
    /**
     * Channel 1 to 4 passed to initPlayer and register; the default 1 matches the first radio
     * button.
     */
    private int channel = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_alarm_process_video, container, false);
        if (getArguments() != null) {
            alarmInfo = (AlarmInfo) getArguments().getSerializable("alarm_info");
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after super, so initViews has already assigned player before the response can use
        // it.
        loadCarInfo();
    }

    @Override
    protected void initViews() {
        player = findView(R.id.video);
        RadioGroup channelGroup = findView(R.id.channel);
        ((RadioButton) channelGroup.getChildAt(0)).setChecked(true);
        channelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.channel_1:
                        channel = 1;
                        break;
                    case R.id.channel_2:
                        channel = 2;
                        break;
                    case R.id.channel_3:
                        channel = 3;
                        break;
                    case R.id.channel_4:
                        channel = 4;
                        break;
                }
                // Runs on every change; an id outside the four channels leaves channel as it was
                // but still registers it again.
                player.register(channel);
            }
        });
        // Posted so the width is measured first, e.g. width 720 gives height 720*9/16 = 405.
        player.post(new Runnable() {
            @Override
            public void run() {
                int height = player.getWidth() * 9 / 16;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) player.getLayoutParams();
                layoutParams.height = height;
                player.setLayoutParams(layoutParams);
            }
        });
    }

    private void loadCarInfo() {
        ApiClient.getInstance().getCarInfo(alarmInfo.getCarNo())
                .subscribe(new HttpObserver<GetCarInfoResponse>(getContext()) {
                    @Override
                    public void onSuccess(GetCarInfoResponse data) {
                        carInfo = data.getCarInfo();
                        if (carInfo != null) {
                            // The mdt number is turned into a String and the car id goes through
                            // toString; the user name and company id come from the user info
                            // stored in App.
                            player.initPlayer(
                                    ApiClient.videoUrl,
                                    carInfo.getCarId().toString(),
                                    carInfo.getCarNo(),
                                    String.valueOf(alarmInfo.getMdtNo()),
                                    channel,
                                    1,
                                    -1,
                                    alarmInfo.getAlarmId(),
                                    alarmInfo.getType(),
                                    App.getInstance().getUserInfo().getUsername(),
                                    1,
                                    App.getInstance().getUserInfo().getCompanyId());
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is always set here, because initViews runs whenever the view is created.
        player.release();
    }

    @Override
    protected void initImmersionBar() {
    }
}
