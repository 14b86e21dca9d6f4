/*
 * Shows per-reason photo statistics for a company over a time range, and lets the user narrow the
 * query through a slide-down filter panel. Panel controls edit pending values (startDate, endDate,
 * pendingCompany, pendingCarNo, pendingChannel), while the list is loaded only from the confirmed
 * values (startTimeText, endTimeText, queryCompany, queryCarNo, queryChannel, companyId). Confirm
 * copies the pending values into the confirmed ones and reloads; opening the panel copies the
 * confirmed values back, so cancelled edits are dropped. Company and car number come back from
 * search screens through onActivityResult, while dates and channel come from pickers. Tapping a
 * row opens PhotoListActivity with the confirmed filters plus that row's reason.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.StatisticsAdapter;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.bean.OperatorType;
import net.dorlevik.carmanager.bean.PhotoInfo;
import net.dorlevik.carmanager.bean.PhotoQueryCriteria;
import net.dorlevik.carmanager.bean.PhotoStatistics;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetPhotoStatisticsResponse;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PhotoTypeUtil;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class PhotoStatisticsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Company the statistics are requested for. loadDefaults sets it to the user's own company,
     * and confirm falls back to that company whenever none was picked.
     */
    private long companyId;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView companyView;
    private TextView carNoView;
    private TextView channelView;
    private View deleteCarNoView;
    private View selectView;
    private View emptyView;
    private View titleView;
    private View footerView;
    /**
     * Pending dates edited by the time pickers. They reach the query only when confirm formats
     * them into startTimeText and endTimeText.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Confirmed range in styled text form. loadStatistics and the row click parse it back to
     * dates, and toggleFilterPanel restores the pickers from it.
     */
    private String startTimeText;
    private String endTimeText;
    private RefreshRecyclerView listView;
    private List<PhotoStatistics> statistics = new ArrayList<>();
    private StatisticsAdapter photoAdapter;
    /**
     * Confirmed and pending channel. 0 means all channels, and value n is also its index in
     * channelNames.
     */
    private int queryChannel = 0;
    private int pendingChannel = 0;
    /**
     * reasonNames and channelNames start with an "all" entry. photoTypeNames holds the bare reason
     * list, which is used to resolve a reason code.
     */
    private List<String> reasonNames = new ArrayList<>();
    private List<String> channelNames = new ArrayList<>();
    private List<String> photoTypeNames = new ArrayList<>();
    /**
     * Confirmed and pending company; null means none was chosen, and the user's own company is
     * queried.
     */
    private CompanyInfo queryCompany;
    private CompanyInfo pendingCompany;
    /**
     * Confirmed and pending car number; null or empty means no car filter.
     */
    private String queryCarNo;
    private String pendingCarNo;
    /**
     * Set only by the long-click handler and read when a reason change is picked.
     */
    private long photoId;
    private PhotoInfo selectedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_statictics);

        initViews();

        setSlideDownAnimation();

        loadDefaults();

        // The first load shows the progress indicator; pull-to-refresh loads pass false.
        loadStatistics(true, true);

        // Reports the query operator type and name through onDataEvent, with no car number.
        onDataEvent(null, OperatorType.TYPE_PHOTO_QUERY.getType(), OperatorType.TYPE_PHOTO_QUERY.getName());
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(getString(R.string.photo_list_title));
        setTitleRight(true, this, R.mipmap.btn_more_function);
        selectView = findViewById(R.id.select_view);
        emptyView = findViewById(R.id.empty_view);

        photoAdapter = new StatisticsAdapter(this);
        // statistics is still empty at this point, so the list stays blank until loadStatistics
        // answers.
        photoAdapter.addAll(statistics);

        listView = (RefreshRecyclerView) findViewById(R.id.alarm_list);
        listView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(photoAdapter);

        listView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Pull-to-refresh reuses the confirmed filters, so unconfirmed panel edits have no
                // effect on it.
                loadStatistics(true, false);
            }
        });

        listView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<PhotoStatistics>() {
            @Override
            public void onItemClick(PhotoStatistics data) {
                // 关闭筛选面板
                if (selectView.getVisibility() == View.VISIBLE) {
                    toggleFilterPanel();
                } else {
                    // 跳转到图片列表
                    Intent intent = new Intent(PhotoStatisticsActivity.this, PhotoListActivity.class);
                    // The criteria are built only from confirmed values, so the opened list
                    // matches the statistics on screen even while panel edits are pending. The
                    // row's reason narrows it to that category.
                    PhotoQueryCriteria criteria = new PhotoQueryCriteria();
                    criteria.setStartTime(DateUtil.parseStyledDateTime(startTimeText));
                    criteria.setEndTime(DateUtil.parseStyledDateTime(endTimeText));
                    criteria.setCompanyInfo(queryCompany);
                    criteria.setCarNo(queryCarNo);
                    criteria.setChannel(queryChannel);
                    criteria.setReason(data.getReason());
                    intent.putExtra("photo_query_criteria", criteria);
                    startActivity(intent);
                }
            }
        });

        listView.setOnItemLongClickListener(new ArrayRecyclerAdapter.OnItemLongClickListener<Object>() {
            @Override
            public void onItemLongClick(Object item) {
                // The rows are PhotoStatistics, so this never gets a PhotoInfo.
                if (!(item instanceof PhotoInfo)) {
                    return;
                }
                PhotoInfo data = (PhotoInfo) item;
                photoId = data.getId();
                selectedPhoto = data;
                showPicker(3);
            }
        });

        startTimeView = (TextView) findViewById(R.id.start_time);
        startTimeView.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.end_time);
        endTimeView.setOnClickListener(this);
        companyView = (TextView) findViewById(R.id.company);
        companyView.setOnClickListener(this);
        carNoView = (TextView) findViewById(R.id.car_no);
        carNoView.setOnClickListener(this);
        channelView = (TextView) findViewById(R.id.channel);
        channelView.setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        deleteCarNoView = findViewById(R.id.delete_car_no);
        deleteCarNoView.setOnClickListener(this);
    }

    private void loadDefaults() {
        reasonNames.clear();
        reasonNames.addAll(PhotoTypeUtil.getReasonList(PhotoStatisticsActivity.this));
        reasonNames.add(0, getString(R.string.select_all));

        channelNames.clear();
        channelNames.addAll(Arrays.asList(getResources().getStringArray(R.array.channel)));
        // Inserting "all" at index 0 makes each channel's index equal its channel value. For
        // example, the first entry of R.array.channel sits at index 1, which a pick stores as
        // channel 1.
        channelNames.add(0, getString(R.string.select_all));

        photoTypeNames.clear();
        photoTypeNames.addAll(PhotoTypeUtil.getReasonList(this));

        // The default company is the logged-in user's, used until a company is confirmed.
        companyId = App.getInstance().getUserInfo().getCompanyId();

        // The default range ends now and starts seven days earlier. Both ends are written straight
        // into the confirmed text fields, so the first load covers this week without a confirm.
        endDate = DateUtil.getDaysAgo(0).getTime();
        endTimeText = endDate == null ? null : DateUtil.formatStyledDateTime(endDate);
        endTimeView.setText(TextUtils.isEmpty(endTimeText) ? getString(R.string.track_end_time) : endTimeText);

        startDate = DateUtil.getDaysAgo(7).getTime();
        startTimeText = startDate == null ? null : DateUtil.formatStyledDateTime(startDate);
        startTimeView.setText(TextUtils.isEmpty(startTimeText) ? getString(R.string.track_start_time) : startTimeText);
    }

    private void loadStatistics(boolean clearBeforeLoad, boolean showProgress) {
        // Sends only confirmed values to the server. When showProgress is false, a 0 message id is
        // passed instead of the progress string, as pull-to-refresh does.
        ApiClient.getInstance().getPhotoStatistics(companyId, queryCarNo, DateUtil.parseStyledDateTime(startTimeText), DateUtil.parseStyledDateTime(endTimeText), queryChannel)
                .subscribe(new HttpObserver<GetPhotoStatisticsResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetPhotoStatisticsResponse data) {
                        showStatistics(data.getStatistics());
                    }

                    @Override
                    public void showToast(String toast) {
                        // Stops the swipe-refresh spinner whenever the observer shows a message;
                        // showStatistics is the only other place that hides it.
                        super.showToast(toast);
                        finishRefresh();
                    }
                });
    }

    /**
     * Sends the new reason code for one photo and, on success, reloads the statistics without a
     * progress dialog so the counts reflect the change.
     */
    private void changePhotoType(String photoId, final int reason) {
        ApiClient.getInstance().changePhotoReason(photoId, reason)
                .subscribe(new HttpObserver<HttpResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(HttpResponse data) {
                        ToastUtils.show(getString(R.string.photo_type_change_success));

                        loadStatistics(true, false);
                    }
                });

        // The classify event is reported when the request is issued, not from onSuccess.
        onDataEvent(null, OperatorType.TYPE_PHOTO_CLASSIFY.getType(), OperatorType.TYPE_PHOTO_CLASSIFY.getName() + "," + photoId + "->" + reason);
    }

    private void showStatistics(List<PhotoStatistics> statistics) {
        // Hides the spinner, replaces every adapter row and scrolls to the top. A null list is
        // treated like an empty one and shows the empty view.
        listView.dismissSwipeRefresh();
        photoAdapter.clear();
        if (statistics != null) {
            photoAdapter.addAll(statistics);
        }
        listView.getRecyclerView().scrollToPosition(0);
        if (statistics == null || statistics.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void finishRefresh() {
        listView.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        // title_right and cancel share the toggle, so cancel just closes the panel; its edits are
        // reset the next time it opens.
        switch (v.getId()) {
            case R.id.title_right:
            case R.id.cancel:
                // 显示或隐藏筛选面板
                toggleFilterPanel();
                break;
            case R.id.start_time:
                // 选择开始时间
                showPicker(4);
                break;
            case R.id.end_time:
                // 选择结束时间
                showPicker(5);
                break;
            // Request code 2001 is matched in onActivityResult to set pendingCompany.
            case R.id.company:
                // 选择公司
                startActivityForResult(new Intent(this, SearchCompanyActivity.class), 2001);
                break;
            case R.id.car_no:
                // 选择车牌号
                Intent i = new Intent(this, SearchActivity.class);
                // Restricts the car search to the pending company when one has been picked, even
                // before confirm.
                if (pendingCompany != null) {
                    i.putExtra("company_id", pendingCompany.getCompId());
                }
                startActivityForResult(i, 2003);
                break;
            // Commits every pending value: dates become styled text, and the company becomes
            // companyId, falling back to the user's company. Car number and channel are copied
            // too, then the panel closes and the list reloads with progress shown.
            case R.id.confirm:
                // 确定
                startTimeText = startDate == null ? null : DateUtil.formatStyledDateTime(startDate);
                endTimeText = endDate == null ? null : DateUtil.formatStyledDateTime(endDate);
                companyId = pendingCompany == null ? App.getInstance().getUserInfo().getCompanyId() : pendingCompany.getCompId();
                queryCompany = pendingCompany;
                queryCarNo = pendingCarNo;
                queryChannel = pendingChannel;
                toggleFilterPanel();
                loadStatistics(true, true);
                break;
            case R.id.channel:
                // 图片采集渠道
                showPicker(2);
                break;
            case R.id.delete_car_no:
                // Clears only the pending car number; the confirmed filter changes on the next
                // confirm.
                pendingCarNo = null;
                carNoView.setText(TextUtils.isEmpty(pendingCarNo) ? getString(R.string.hint_search_car) : pendingCarNo);
                deleteCarNoView.setVisibility(View.GONE);
                break;
        }
    }

    private void toggleFilterPanel() {
        // Closing only animates the panel away. Pending values stay as they are until the panel is
        // reopened and reset.
        if (selectView.getVisibility() == View.VISIBLE) {
            selectView.startAnimation(exitAnimation);
            selectView.setVisibility(View.GONE);
        } else {
            selectView.startAnimation(enterAnimation);
            // Opening the panel discards unconfirmed edits: the dates, the pending company, car
            // number and channel, and their labels are reset from the confirmed query values.
            selectView.setVisibility(View.VISIBLE);
            // 恢复初始值
            pendingCompany = queryCompany;
            pendingCarNo = queryCarNo;
            pendingChannel = queryChannel;
            startDate = TextUtils.isEmpty(startTimeText) ? null : DateUtil.parseStyledDateTime(startTimeText);
            startTimeView.setText(TextUtils.isEmpty(startTimeText) ? getString(R.string.track_start_time) : startTimeText);
            endDate = TextUtils.isEmpty(endTimeText) ? null : DateUtil.parseStyledDateTime(endTimeText);
            endTimeView.setText(TextUtils.isEmpty(endTimeText) ? getString(R.string.track_end_time) : endTimeText);
            carNoView.setText(TextUtils.isEmpty(queryCarNo) ? getString(R.string.hint_search_car) : queryCarNo);
            companyView.setText(queryCompany == null ? getString(R.string.hint_search_company) : queryCompany.getCompName());
            channelView.setText(queryChannel > 0 ? PhotoTypeUtil.getChannelName(this, queryChannel) : getString(R.string.select_all));
            deleteCarNoView.setVisibility(!TextUtils.isEmpty(queryCarNo) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel before it leaves the screen.
        if (selectView.getVisibility() == View.VISIBLE) {
            toggleFilterPanel();
        } else {
            super.onBackPressed();
        }
    }

    private void showPicker(int pickerType) {
        Calendar calendar = Calendar.getInstance();
        switch (pickerType) {
            case 2:
                // Preselects the confirmed channel, not the pending one. For example, queryChannel
                // 2 preselects index 2, the second real channel after the "all" entry.
                int selectedIndex = queryChannel <= 0 ? 0 : queryChannel;
                OptionsPickerView pickerView = buildChannelPicker(pickerType).setTitleText(getString(R.string.photo_channel)).setSelectOptions(selectedIndex).build();
                pickerView.setPicker(channelNames);
                pickerView.show();
                break;
            case 4:
                // Opens on the pending start date, and the range stops at the current time.
                calendar.setTime(startDate);
                buildTimePicker(pickerType).setTitleText(getString(R.string.track_start_time)).setRangDate(null, DateUtil.getDaysAgo(0)).setDate(calendar).build().show();
                break;
            case 5:
                // Same as the start picker, but for the pending end date.
                calendar.setTime(endDate);
                buildTimePicker(pickerType).setTitleText(getString(R.string.track_end_time)).setRangDate(null, DateUtil.getDaysAgo(0)).setDate(calendar).build().show();
                break;
            default:
                break;
        }
    }

    private OptionsPickerBuilder buildChannelPicker(final int pickerType) {
        return new OptionsPickerBuilder(PhotoStatisticsActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                switch (pickerType) {
                    // options1 is the list index, which equals the channel value because of the
                    // leading "all" entry. Index 0 stores 0, and the label then reads "all".
                    case 2:
                        // 选择渠道
                        pendingChannel = options1;
                        channelView.setText(pendingChannel > 0 ? PhotoTypeUtil.getChannelName(PhotoStatisticsActivity.this, pendingChannel) : getString(R.string.select_all));
                        break;
                    // photoTypeNames has no "all" entry, so options1 indexes the reason list
                    // directly before the name is mapped back to a code.
                    case 3:
                        // 修改照片分类
                        changePhotoType(String.valueOf(photoId), PhotoTypeUtil.getReasonCode(PhotoStatisticsActivity.this, photoTypeNames.get(options1)));
                        break;
                }
            }
        });
    }

    private TimePickerBuilder buildTimePicker(final int pickerType) {
        // Builds a picker showing all six fields, from year to second, as set by the setType call;
        // the listener below writes the picked date into the pending range.
        return new TimePickerBuilder(PhotoStatisticsActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                switch (pickerType) {
                    case 4:
                        // 选择开始时间
                        startDate = date;
                        startTimeView.setText(startDate == null ? getString(R.string.track_start_time) : DateUtil.formatStyledDateTime(startDate));
                        // Keeps start no later than end: moving start past end pulls end up to it.
                        // For example, start 14:00 with end 12:00 on the same day moves end to
                        // 14:00.
                        if (endDate != null && startDate.getTime() > endDate.getTime()) {
                            endDate = startDate;
                            endTimeView.setText(endDate == null ? getString(R.string.track_end_time) : DateUtil.formatStyledDateTime(endDate));
                        }
                        break;
                    case 5:
                        // 选择结束时间
                        endDate = date;
                        endTimeView.setText(endDate == null ? getString(R.string.track_end_time) : DateUtil.formatStyledDateTime(endDate));
                        // Mirror rule for the end picker: an end earlier than start pulls start
                        // down to it.
                        if (startDate != null && endDate.getTime() < startDate.getTime()) {
                            startDate = endDate;
                            startTimeView.setText(startDate == null ? getString(R.string.track_start_time) : DateUtil.formatStyledDateTime(startDate));
                        }
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, true}).setTitleText(getString(R.string.dialog_title_select_time));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search leaves the pending values untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2001: // 选择公司
                if (data == null) {
                    return;
                }
                // The chosen company only becomes pending; confirm commits it.
                pendingCompany = (CompanyInfo) data.getSerializableExtra("company_info");
                companyView.setText(pendingCompany == null ? getString(R.string.hint_search_company) : pendingCompany.getCompName());
                break;
            case 2003: // 选择车牌号
                if (data == null) {
                    return;
                }
                // Shows the clear button only when the returned car number is non-empty.
                pendingCarNo = ((CarInfo) data.getSerializableExtra("car_info")).getCarNo();
                carNoView.setText(TextUtils.isEmpty(pendingCarNo) ? getString(R.string.hint_search_car) : pendingCarNo);
                deleteCarNoView.setVisibility(TextUtils.isEmpty(pendingCarNo) ? View.GONE : View.VISIBLE);
                break;
        }
    }
}
