/*
 * Shows one photo, passed as the "photo_info" extra, full screen with its time, channel, reason
 * and car number, and lets the user reassign its reason. The title's right button opens a picker
 * over the reason names. Picking one sends the new reason code; on success the reason label is
 * updated and RESULT_OK is set, so the calling screen can tell a change happened. The screen
 * closes at once when the extra or the intent is missing.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.OperatorType;
import net.dorlevik.carmanager.bean.PhotoInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PhotoTypeUtil;
import net.dorlevik.carmanager.util.ToastUtils;

public class PhotoViewActivity extends BaseActivity implements View.OnClickListener {
    private PhotoInfo photo;
    private PhotoView photoView;
    private TextView timeView;
    private TextView channelView;
    private TextView reasonView;
    private TextView carNoView;
    /**
     * Plain reason names with no "all" entry, so a picker index maps straight to a name.
     */
    private List<String> reasonNames = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_view);

        Intent intent = getIntent();
        // With no intent or no photo there is nothing to show, so the screen closes before any
        // view is bound.
        if (intent == null) {
            finish();
            return;
        }

        photo = (PhotoInfo) intent.getSerializableExtra("photo_info");
        if (photo == null) {
            finish();
            return;
        }

        initViews();

        loadReasonNames();
    }

    @Override
    protected void refreshStatusBar() {
        // Uses a black status bar that fits system windows, overriding the base styling.
        immersionBar
                .fitsSystemWindows(true)
                .statusBarColor(R.color.black)
                .init();
    }

    private void initViews() {
        photoView = (PhotoView) findViewById(R.id.photo_view);
        timeView = (TextView) findViewById(R.id.time);
        channelView = (TextView) findViewById(R.id.channel);
        reasonView = (TextView) findViewById(R.id.reason);
        carNoView = (TextView) findViewById(R.id.car_no);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setOnClickListener(this);

        // The image address is formed by replacing the "/SuperviseAppService/" segment of the API
        // base URL with the photo's url value, so the image loads from the same host.
        Glide.with(this).load(ApiClient.baseUrl.replace("/SuperviseAppService/", photo.getUrl())).into(photoView);
        timeView.setText(getString(R.string.car_gps_time) + DateUtil.toStyledTime(photo.getTime()));
        channelView.setText(getString(R.string.photo_channel_title) + PhotoTypeUtil.getChannelName(this, photo.getChannel()));
        reasonView.setText(getString(R.string.photo_type_title) + PhotoTypeUtil.getReasonName(this, photo.getReason()));
        carNoView.setText(getString(R.string.car_no) + photo.getCarNo());
    }

    private void loadReasonNames() {
        reasonNames.clear();
        reasonNames.addAll(PhotoTypeUtil.getReasonList(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                onBackPressed();
                break;
            case R.id.title_right:
                // 修改图片类型
                showReasonPicker();
                break;
        }
    }

    private void showReasonPicker() {
        // Preselects the photo's current reason by finding its name in reasonNames; indexOf gives
        // -1 when the name is not listed.
        int selectedIndex = reasonNames.indexOf(PhotoTypeUtil.getReasonName(this, photo.getReason()));
        // The picked index maps to a name, which PhotoTypeUtil turns back into a code before the
        // request.
        OptionsPickerView pickerView = new OptionsPickerBuilder(PhotoViewActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 修改照片分类
                changePhotoType(String.valueOf(photo.getId()), PhotoTypeUtil.getReasonCode(PhotoViewActivity.this, reasonNames.get(options1)));
            }
        }).setTitleText(getString(R.string.photo_type_change)).setSelectOptions(selectedIndex).build();

        pickerView.setPicker(reasonNames);
        pickerView.show();
    }

    private void changePhotoType(String photoId, final int reason) {
        ApiClient.getInstance().changePhotoReason(photoId, reason)
                .subscribe(new HttpObserver<HttpResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(HttpResponse data) {
                        ToastUtils.show(getString(R.string.photo_type_change_success));
                        // The label is updated from the code that was sent, without reloading the
                        // photo.
                        reasonView.setText(getString(R.string.photo_type_title) + PhotoTypeUtil.getReasonName(PhotoViewActivity.this, reason));
                        // RESULT_OK is set, but the screen stays open, so several changes can be
                        // made before returning.
                        setResult(RESULT_OK);
                    }
                });
        // The event carries the photo's car number and is sent when the request is issued, not
        // from onSuccess.
        onDataEvent(photo.getCarNo(), OperatorType.TYPE_PHOTO_CLASSIFY.getType(), OperatorType.TYPE_PHOTO_CLASSIFY.getName() + "," + photoId + "->" + reason);
    }
}
