/*
 * Asks the server to take a snapshot on a chosen camera channel for the alarm in the "alarm_info"
 * argument, and shows the photos the server reports for that alarm. initViews links the channel
 * radio group to the channel field and the take-photo button to takePhoto. onResume starts
 * loadAlarmPhotos, which polls the server every 5 seconds until the fragment pauses. Each poll
 * passes a comma-separated list of paths to showPhotos. showPhotos redraws only when the count
 * changes: the last path goes into the large view and every path gets a thumbnail in the grid.
 */
package net.dorlevik.carmanager.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import com.bumptech.glide.Glide;

import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetAlarmPhotoResponse;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.util.Logger;
import net.dorlevik.carmanager.util.RxTransformers;
import net.dorlevik.carmanager.util.ToastUtils;

public class AlarmProcessPhotoFragment extends BaseFragment implements View.OnClickListener {

    private AlarmInfo alarmInfo;
    /**
     * Count shown by the last redraw; showPhotos compares only this count, starting from 0.
     */
    private int lastPhotoCount;
    private ImageView photoView;
    private GridLayout photoGroup;
    /**
     * Camera channel 1 to 4 sent by takePhoto; it starts at 1 to match the first radio button,
     * which is checked before the listener is attached.
     */
    private int channel = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_alarm_process_photo, container, false);
        if (getArguments() != null) {
            alarmInfo = (AlarmInfo) getArguments().getSerializable("alarm_info");
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initViews() {
        photoView = findView(R.id.photo);
        findView(R.id.take_photo).setOnClickListener(this);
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
            }
        });
        photoGroup = findView(R.id.photo_group);
        // Posted so it runs after layout, when getWidth is real; the height becomes 16:9 of the
        // width, e.g. width 1080 gives 1080*9/16 = 607 with integer division.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) photoView.getLayoutParams();
                params.height = photoView.getWidth() * 9 / 16;
                photoView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo) {
            takePhoto(channel);
        }
    }

    private void takePhoto(int index) {
        // Only sends the capture request and shows a toast on success; the images on screen come
        // solely from the polling in loadAlarmPhotos.
        ApiClient.getInstance().processAlarmPhoto(alarmInfo.getAlarmId(), alarmInfo.getType(), alarmInfo.getMdtNo(), alarmInfo.getCarNo(), index)
                .subscribe(new HttpObserver<HttpResponse>(getContext(), R.string.progress_default) {

                    @Override
                    public void onSuccess(HttpResponse data) {
                        ToastUtils.show(getString(R.string.process_photo_success));
                    }
                });
    }

    private void loadAlarmPhotos() {
        // 每5秒轮询一次报警照片，暂停时停止
        Observable.interval(0L, 5000L, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.<Long>applySchedulers())
                .compose(this.<Long>bindUntilEvent(FragmentEvent.PAUSE))
                .flatMap(new Function<Long, ObservableSource<GetAlarmPhotoResponse>>() {
                    @Override
                    public ObservableSource<GetAlarmPhotoResponse> apply(@NonNull Long tick) throws Exception {
                        return ApiClient.getInstance().getAlarmPhoto(alarmInfo.getAlarmId());
                    }
                })
                .subscribe(new HttpObserver<GetAlarmPhotoResponse>(getContext()) {
                    @Override
                    public void onSuccess(GetAlarmPhotoResponse data) {
                        String urls = data.getAlarmPhoto();
                        // A null or empty list leaves the current photos on screen.
                        if (!TextUtils.isEmpty(urls))
                            showPhotos(urls);
                    }
                });
    }

    private void showPhotos(String urls) {
        // 3 columns in portrait, 5 in any other orientation.
        final int columnCount = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ?
                3 : 5;
        final String[] urlArray = urls.split(",");
        // The first non-empty result always differs from the initial 0, so it always draws.
        if (lastPhotoCount == urlArray.length)
            return;
        lastPhotoCount = urlArray.length;
        // A full URL is built by replacing "/SuperviseAppService/" in ApiClient.baseUrl with the
        // path; the last entry fills the large view.
        urls = ApiClient.baseUrl.replace("/SuperviseAppService/", urlArray[urlArray.length - 1]);
        Logger.logError("url" + urls);
        Glide.with(getContext()).load(urls).into(photoView);
        // Rows rounded up, e.g. 7 photos in 3 columns gives ceil(2.33) = 3 rows.
        final int rowCount = (int) Math.ceil(urlArray.length * 1.0 / columnCount);
        photoGroup.removeAllViews();
        photoGroup.post(new Runnable() {
            @Override
            public void run() {
                int margin = AndroidUtils.dipToPx(12.0F, getContext());
                // Cell width is the screen width minus four margins, shared across columns, e.g.
                // screen 1080 and margin 36 give (1080-144)/3 = 312 wide and 312*9/16 = 175 tall.
                int size = (AndroidUtils.getScreenWidth(getContext()) - margin * 4) / columnCount;
                int height = size * 9 / 16;
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoGroup.getLayoutParams();
                // Holds every row plus a margin above, between and below rows, e.g. 3 rows: 3*175
                // + 4*36 = 669.
                layoutParams.height = rowCount * height + (rowCount + 1) * margin;
                photoGroup.setLayoutParams(layoutParams);
                for (String url : urlArray) {
                    ImageView imageView = new ImageView(getContext());
                    Glide.with(getContext()).load(ApiClient.baseUrl.replace("/SuperviseAppService/", url)).into(imageView);
                    photoGroup.addView(imageView);
                    // Params are read after addView because GridLayout gives the child its own
                    // LayoutParams when it is added; a half margin on each side adds up to a full
                    // margin between neighbours.
                    GridLayout.LayoutParams params = (GridLayout.LayoutParams) imageView.getLayoutParams();
                    params.width = size;
                    params.height = height;
                    params.leftMargin = params.topMargin = params.rightMargin = params.bottomMargin = margin / 2;
                    imageView.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume because the last poll ended at pause.
        loadAlarmPhotos();
    }

    @Override
    protected void initImmersionBar() {
    }
}
