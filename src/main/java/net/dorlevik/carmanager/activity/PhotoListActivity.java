/*
 * Shows a paged two-column grid of photos fetched from ApiClient and lets the user filter them,
 * view one, or change a photo's type. Filter fields exist twice: the applied values (company,
 * carNo, reasonId, channelId and the startTimeStr/endTimeStr strings) drive every query, while the
 * pending values are edited in a slide-down panel. Opening the panel copies applied into pending,
 * and only the confirm button copies pending back and reloads from page one. loadPhotos and
 * showPhotos share pageNo and isRefresh, so a refresh must reset pageNo to 1 before calling
 * loadPhotos.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import net.dorlevik.carmanager.adapter.PhotoListAdapter;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.bean.OperatorType;
import net.dorlevik.carmanager.bean.PhotoInfo;
import net.dorlevik.carmanager.bean.PhotoQueryCriteria;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetPhotosResponse;
import net.dorlevik.carmanager.http.bean.response.HttpResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.PhotoTypeUtil;
import net.dorlevik.carmanager.util.PhotoUrlUtils;
import net.dorlevik.carmanager.util.ToastUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class PhotoListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of photos requested per page; a page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    private RefreshRecyclerView photoList;
    private View emptyView;
    private PhotoListAdapter photoAdapter;

    private TextView startTimeText;
    private TextView endTimeText;
    private TextView companyText;
    private TextView carNoText;
    private TextView channelText;
    private TextView reasonText;
    private View selectView;
    private View clearCarNoView;

    /**
     * Backing list handed to the adapter at creation; later refreshes replace the adapter data
     * rather than editing this list.
     */
    private List<PhotoInfo> photos = new ArrayList<>();
    /**
     * Set by loadPhotos and read by showPhotos to choose between replacing and appending the grid
     * contents.
     */
    private boolean isRefresh;
    /**
     * Next page to request; showPhotos increments it after each successful load, so page 1 is
     * requested first and page 2 by the next load-more.
     */
    private int pageNo = 1;
    /**
     * Applied time range as formatted strings; the query parses these, so they, not startDate and
     * endDate, decide what is fetched.
     */
    private String startTimeStr, endTimeStr;
    /**
     * Dates shown and edited in the filter panel; they change as soon as a time is picked but
     * reach the query only through confirm.
     */
    private Date startDate, endDate;
    private CompanyInfo company, pendingCompany;
    private long companyId;
    private String carNo, pendingCarNo;
    /**
     * -1 means no reason filter; the pending copy holds the panel choice until confirm.
     */
    private int reasonId = -1, pendingReasonId = -1;
    /**
     * Channel value doubles as a picker position, since position 0 of channelNames is the "all"
     * entry; 0 means no channel filter.
     */
    private int channelId = 0, pendingChannelIndex = 0;
    /**
     * Id and object of the photo last long-pressed, used by the type-change picker and its
     * selection callback.
     */
    private long selectedPhotoId;
    private List<String> channelNames = new ArrayList<>();
    private List<String> reasonNames = new ArrayList<>();
    private List<String> photoTypeNames = new ArrayList<>();
    private PhotoInfo selectedPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_list);

        initViews();
        setSlideDownAnimation();
        initFilterValues();

        // First load is a refresh with a progress message; afterwards the query operator type and
        // name are passed to onDataEvent.
        loadPhotos(true, true);
        onDataEvent(null, OperatorType.TYPE_PHOTO_QUERY.getType(), OperatorType.TYPE_PHOTO_QUERY.getName());
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(getString(R.string.photo_list_title));
        setTitleRight(true, this, R.mipmap.btn_more_function);

        selectView = findViewById(R.id.select_view);
        emptyView = findViewById(R.id.empty_view);

        photoAdapter = new PhotoListAdapter(this);
        photoAdapter.setData(photos);

        photoList = (RefreshRecyclerView) findViewById(R.id.alarm_list);
        photoList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        // Two columns per row.
        photoList.setLayoutManager(new GridLayoutManager(this, 2));
        photoList.setAdapter(photoAdapter);

        photoList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // A pull-to-refresh restarts paging at page 1 and shows no progress dialog,
                // because the swipe spinner already indicates loading.
                pageNo = 1;
                loadPhotos(true, false);
            }
        });
        photoList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Load-more keeps the current pageNo, which showPhotos advanced after the previous
                // page.
                loadPhotos(false, false);
            }
        });
        photoList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<PhotoInfo>() {
            @Override
            public void onItemClick(PhotoInfo data) {
                // While the filter panel is open a tap on a photo only closes the panel.
                if (selectView.getVisibility() == View.VISIBLE) {
                    toggleFilterPanel();
                } else {
                    Intent intent = new Intent(PhotoListActivity.this, PhotoViewActivity.class);
                    intent.putExtra("photo_info", data);
                    // Request code 2004; a RESULT_OK reply reloads the list in onActivityResult.
                    startActivityForResult(intent, 2004);
                }
            }
        });
        photoList.setOnItemLongClickListener(new ArrayRecyclerAdapter.OnItemLongClickListener<PhotoInfo>() {
            @Override
            public void onItemLongClick(PhotoInfo data) {
                selectedPhotoId = data.getId();
                selectedPhoto = data;
                // 3: change the photo type
                showPicker(3);
            }
        });

        startTimeText = (TextView) findViewById(R.id.start_time);
        startTimeText.setOnClickListener(this);
        endTimeText = (TextView) findViewById(R.id.end_time);
        endTimeText.setOnClickListener(this);
        companyText = (TextView) findViewById(R.id.company);
        companyText.setOnClickListener(this);
        carNoText = (TextView) findViewById(R.id.car_no);
        carNoText.setOnClickListener(this);
        reasonText = (TextView) findViewById(R.id.reason);
        reasonText.setOnClickListener(this);
        channelText = (TextView) findViewById(R.id.channel);
        channelText.setOnClickListener(this);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        clearCarNoView = findViewById(R.id.delete_car_no);
        clearCarNoView.setOnClickListener(this);
    }

    /**
     * Builds the picker option lists and the initial applied filter, either the defaults or
     * criteria passed in the launching Intent.
     */
    private void initFilterValues() {
        reasonNames.clear();
        reasonNames.addAll(PhotoTypeUtil.getReasonList(this));
        // Position 0 is the "all" option, so reason picker positions are off by one from
        // photoTypeNames.
        reasonNames.add(0, getString(R.string.select_all));

        channelNames.clear();
        channelNames.addAll(Arrays.asList(getResources().getStringArray(R.array.channel)));
        // Inserting "all" at position 0 makes each real channel's position equal to the channel
        // value used by the query and by getChannelName.
        channelNames.add(0, getString(R.string.select_all));

        photoTypeNames.clear();
        // Same reasons as the filter list but without "all", so the type-change picker offers only
        // real types.
        photoTypeNames.addAll(PhotoTypeUtil.getReasonList(this));

        // Default query company is the signed-in user's company; a company in the criteria
        // overrides it below.
        companyId = App.getInstance().getUserInfo().getCompanyId();
        endDate = DateUtil.getDaysAgo(0).getTime();
        endTimeStr = endDate == null ? null : DateUtil.formatStyledDateTime(endDate);
        endTimeText.setText(TextUtils.isEmpty(endTimeStr) ? getString(R.string.track_end_time) : endTimeStr);

        // Default range runs from getDaysAgo(7) to getDaysAgo(0); each bound is stored both as a
        // Date and as the formatted string the query uses.
        startDate = DateUtil.getDaysAgo(7).getTime();
        startTimeStr = startDate == null ? null : DateUtil.formatStyledDateTime(startDate);
        startTimeText.setText(TextUtils.isEmpty(startTimeStr) ? getString(R.string.track_start_time) : startTimeStr);

        Intent intent = getIntent();
        if (intent != null) {
            PhotoQueryCriteria photoQueryCriteria = (PhotoQueryCriteria) intent.getSerializableExtra("photo_query_criteria");
            if (photoQueryCriteria != null) {
                // Criteria replace both bounds; a null date leaves its string null and its label
                // showing the placeholder text.
                endDate = photoQueryCriteria.getEndTime();
                endTimeStr = endDate == null ? null : DateUtil.formatStyledDateTime(endDate);
                endTimeText.setText(TextUtils.isEmpty(endTimeStr) ? getString(R.string.track_end_time) : endTimeStr);

                startDate = photoQueryCriteria.getStartTime();
                startTimeStr = startDate == null ? null : DateUtil.formatStyledDateTime(startDate);
                startTimeText.setText(TextUtils.isEmpty(startTimeStr) ? getString(R.string.track_start_time) : startTimeStr);

                company = photoQueryCriteria.getCompanyInfo();
                if (company != null) {
                    companyId = company.getCompId();
                }
                channelId = photoQueryCriteria.getChannel();
                reasonId = photoQueryCriteria.getReason();
                carNo = photoQueryCriteria.getCarNo();
            }
        }
    }

    /**
     * isRefresh selects replace versus append in showPhotos; show selects whether a progress
     * message resource is passed to the observer (0 for none).
     */
    private void loadPhotos(boolean isRefresh, boolean show) {
        this.isRefresh = isRefresh;
        ApiClient.getInstance().getPhotos(companyId, carNo, DateUtil.parseStyledDateTime(startTimeStr),
                DateUtil.parseStyledDateTime(endTimeStr), reasonId, channelId, pageNo, PAGE_SIZE)
                .subscribe(new HttpObserver<GetPhotosResponse>(this, show ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetPhotosResponse result) {
                        if (result.getPhotoInfo() != null) {
                            for (PhotoInfo item : result.getPhotoInfo()) {
                                // Relative URLs from the server are turned into full URLs before
                                // the adapter sees them.
                                item.setUrl(PhotoUrlUtils.toFullUrl(item.getUrl()));
                            }
                        }
                        showPhotos(result.getPhotoInfo());
                    }

                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        // When the observer shows a toast message the swipe spinner is also
                        // stopped, so it does not keep spinning.
                        stopRefreshing();
                    }
                });
    }

    /**
     * Sends the new reason code for one photo; on success the list reloads from page 1 so the grid
     * shows the updated type.
     */
    private void changePhotoType(String photoId, final int photoReason) {
        ApiClient.getInstance().changePhotoReason(photoId, photoReason)
                .subscribe(new HttpObserver<HttpResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(HttpResponse result) {
                        ToastUtils.show(getString(R.string.photo_type_change_success));
                        pageNo = 1;
                        loadPhotos(true, false);
                    }
                });
        // This event is reported right after subscribing, whatever the request outcome; its text
        // is the classify name followed by ",id->reason".
        onDataEvent(null, OperatorType.TYPE_PHOTO_CLASSIFY.getType(),
                OperatorType.TYPE_PHOTO_CLASSIFY.getName() + "," + photoId + "->" + photoReason);
    }

    /**
     * Takes one page of results and either replaces the grid (refresh) or appends to it
     * (load-more).
     */
    private void showPhotos(List<PhotoInfo> photos) {
        photoList.dismissSwipeRefresh();
        // Advanced on every successful load, even an empty one, so the next load-more asks for the
        // following page.
        pageNo++;
        if (isRefresh) {
            photoAdapter.clear();
            if (photos != null) {
                photoAdapter.setData(photos);
            }
            // After a refresh the grid scrolls back to the top.
            photoList.getRecyclerView().scrollToPosition(0);
            if (photos == null || photos.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                // An empty refresh returns early, leaving the empty view shown and skipping the
                // no-more footer.
                return;
            }
            emptyView.setVisibility(View.GONE);
        } else {
            if (photos != null) {
                photoAdapter.addAll(photos);
                photoAdapter.notifyDataSetChanged();
            }
        }
        // A short page ends paging: with PAGE_SIZE 10, a page of 7 calls showNoMore, while a page
        // of exactly 10 lets another load-more run.
        if (photos == null || photos.size() < PAGE_SIZE) {
            photoList.showNoMore();
        }
    }

    private void stopRefreshing() {
        photoList.dismissSwipeRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time:
                showPicker(4);
                break;
            case R.id.end_time:
                showPicker(5);
                break;
            case R.id.car_no:
                Intent carIntent = new Intent(this, SearchActivity.class);
                // The car search is narrowed to the company picked in the panel, if any.
                if (pendingCompany != null) {
                    carIntent.putExtra("company_id", pendingCompany.getCompId());
                }
                startActivityForResult(carIntent, 2003);
                break;
            case R.id.channel:
                showPicker(2);
                break;
            case R.id.reason:
                showPicker(1);
                break;
            case R.id.company:
                startActivityForResult(new Intent(this, SearchCompanyActivity.class), 2001);
                break;
            case R.id.title_right:
            case R.id.cancel:
                toggleFilterPanel();
                break;
            // Applies the panel: pending dates become the query strings and pending fields become
            // applied, then page 1 is reloaded with a progress message.
            case R.id.confirm:
                startTimeStr = startDate == null ? null : DateUtil.formatStyledDateTime(startDate);
                endTimeStr = endDate == null ? null : DateUtil.formatStyledDateTime(endDate);
                // With no company picked, the query falls back to the user's own company id while
                // the company label returns to its hint.
                companyId = pendingCompany == null ? App.getInstance().getUserInfo().getCompanyId()
                        : pendingCompany.getCompId();
                company = pendingCompany;
                carNo = pendingCarNo;
                reasonId = pendingReasonId;
                channelId = pendingChannelIndex;
                pageNo = 1;
                toggleFilterPanel();
                loadPhotos(true, true);
                break;
            case R.id.delete_car_no:
                // Clears only the pending car number; the applied carNo still filters until
                // confirm.
                pendingCarNo = null;
                carNoText.setText(TextUtils.isEmpty(pendingCarNo) ? getString(R.string.hint_search_car) : pendingCarNo);
                clearCarNoView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Closing just hides the panel. Opening copies applied values into pending and rebuilds the
     * dates from the applied strings, so edits that were never confirmed are thrown away.
     */
    private void toggleFilterPanel() {
        if (selectView.getVisibility() == View.VISIBLE) {
            selectView.startAnimation(exitAnimation);
            selectView.setVisibility(View.GONE);
        } else {
            selectView.startAnimation(enterAnimation);
            selectView.setVisibility(View.VISIBLE);

            pendingCompany = company;
            pendingCarNo = carNo;
            pendingReasonId = reasonId;
            pendingChannelIndex = channelId;
            startDate = TextUtils.isEmpty(startTimeStr) ? null : DateUtil.parseStyledDateTime(startTimeStr);
            startTimeText.setText(TextUtils.isEmpty(startTimeStr) ? getString(R.string.track_start_time) : startTimeStr);
            endDate = TextUtils.isEmpty(endTimeStr) ? null : DateUtil.parseStyledDateTime(endTimeStr);
            endTimeText.setText(TextUtils.isEmpty(endTimeStr) ? getString(R.string.track_end_time) : endTimeStr);
            carNoText.setText(TextUtils.isEmpty(carNo) ? getString(R.string.hint_search_car) : carNo);
            companyText.setText(company == null ? getString(R.string.hint_search_company) : company.getCompName());
            // Channel labels come from getChannelName for values above 0; otherwise the "all" text
            // is shown.
            channelText.setText(channelId > 0 ? PhotoTypeUtil.getChannelName(this, channelId) : getString(R.string.select_all));
            reasonText.setText(reasonId >= 0 ? PhotoTypeUtil.getReasonName(this, reasonId) : getString(R.string.select_all));
            clearCarNoView.setVisibility(TextUtils.isEmpty(carNo) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open filter panel before it can leave the activity.
        if (selectView.getVisibility() == View.VISIBLE) {
            toggleFilterPanel();
        } else {
            super.onBackPressed();
        }
    }

    // type: 1 reason, 2 channel, 3 change photo type, 4 start time, 5 end time
    private void showPicker(final int type) {
        Calendar now = Calendar.getInstance();

        switch (type) {
            case 2:
                int channelIndex = channelId <= 0 ? 0 : channelId;
                OptionsPickerView channelPicker = createOptionsPickerBuilder(type)
                        .setTitleText(getString(R.string.photo_channel)).setSelectOptions(channelIndex).build();
                channelPicker.setPicker(channelNames);
                channelPicker.show();
                break;
            case 1:
                // The starting position is found by looking up the reason's name in reasonNames,
                // because the "all" entry shifts positions.
                int reasonIndex = reasonId < 0 ? 0 : reasonNames.indexOf(PhotoTypeUtil.getReasonName(this, reasonId));
                OptionsPickerView reasonPicker = createOptionsPickerBuilder(type)
                        .setTitleText(getString(R.string.photo_type)).setSelectOptions(reasonIndex).build();
                reasonPicker.setPicker(reasonNames);
                reasonPicker.show();
                break;
            case 4:
                // The picker opens on the current bound if one is set, otherwise on now, and
                // cannot go past getDaysAgo(0).
                if (startDate != null) now.setTime(startDate);
                createTimePickerBuilder(type)
                        .setTitleText(getString(R.string.track_start_time)).setRangDate(null, DateUtil.getDaysAgo(0)).setDate(now).build().show();
                break;
            case 5:
                if (endDate != null) now.setTime(endDate);
                createTimePickerBuilder(type)
                        .setTitleText(getString(R.string.track_end_time)).setRangDate(null, DateUtil.getDaysAgo(0)).setDate(now).build().show();
                break;
            case 3:
                // Requires selectedPhoto to have been set by the long-press listener; the picker
                // opens on the photo's current type name.
                int photoTypeIndex = photoTypeNames
                        .indexOf(PhotoTypeUtil.getReasonName(this, selectedPhoto.getReason()));
                OptionsPickerView photoTypePicker = createOptionsPickerBuilder(type)
                        .setTitleText(getString(R.string.photo_type_change)).setSelectOptions(photoTypeIndex).build();
                photoTypePicker.setPicker(photoTypeNames);
                photoTypePicker.show();
                break;
            default:
                break;
        }
    }

    /**
     * The callback updates only pending panel values for channel and reason; type 3 sends the type
     * change at once.
     */
    private OptionsPickerBuilder createOptionsPickerBuilder(final int type) {
        return new OptionsPickerBuilder(PhotoListActivity.this,
                new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        switch (type) {
                            case 2:
                                // Picker position is stored directly as the channel value, since
                                // position and value match after the "all" entry was inserted.
                                pendingChannelIndex = options1;
                                channelText.setText(pendingChannelIndex > 0 ?
                                        PhotoTypeUtil.getChannelName(PhotoListActivity.this, pendingChannelIndex)
                                        : getString(R.string.select_all));
                                break;
                            case 1:
                                // The chosen name is converted back to a reason code, so
                                // reasonNames and PhotoTypeUtil must use the same names.
                                pendingReasonId = PhotoTypeUtil.getReasonCode(PhotoListActivity.this,
                                        reasonNames.get(options1));
                                reasonText.setText(reasonNames.get(options1));
                                break;
                            case 3:
                                // Position maps into photoTypeNames, the list without "all".
                                changePhotoType(String.valueOf(selectedPhotoId),
                                        PhotoTypeUtil.getReasonCode(PhotoListActivity.this,
                                                photoTypeNames.get(options1)));
                                break;
                        }
                    }
                });
    }

    /**
     * Time picker showing year through second, shared by the start and end fields; the type
     * argument tells the callback which bound to set.
     */
    private TimePickerBuilder createTimePickerBuilder(final int type) {
        return new TimePickerBuilder(PhotoListActivity.this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        switch (type) {
                            case 4:
                                startDate = date;
                                startTimeText.setText(startDate == null ? getString(R.string.track_start_time)
                                        : DateUtil.formatStyledDateTime(startDate));
                                // Keeps start no later than end by moving the other bound: with
                                // end at 10:00, picking a start of 12:00 moves end to 12:00 too.
                                if (endDate != null && startDate.getTime() > endDate.getTime()) {
                                    endDate = startDate;
                                    endTimeText.setText(endDate == null ? getString(R.string.track_end_time)
                                            : DateUtil.formatStyledDateTime(endDate));
                                }
                                break;
                            case 5:
                                endDate = date;
                                endTimeText.setText(endDate == null ? getString(R.string.track_end_time)
                                        : DateUtil.formatStyledDateTime(endDate));
                                // Mirror rule for the end bound: an end earlier than start drags
                                // start back to the same moment.
                                if (startDate != null && endDate.getTime() < startDate.getTime()) {
                                    startDate = endDate;
                                    startTimeText.setText(startDate == null ? getString(R.string.track_start_time)
                                            : DateUtil.formatStyledDateTime(startDate));
                                }
                                break;
                        }
                    }
                }).setType(new boolean[]{true, true, true, true, true, true}).setTitleText(getString(R.string.dialog_title_select_time));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled search leaves the pending values
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    if (data != null) {
                        // The company goes to pending only; it reaches the query when confirm is
                        // pressed.
                        pendingCompany = (CompanyInfo) data.getSerializableExtra("company_info");
                        companyText.setText(pendingCompany == null ? getString(R.string.hint_search_company) : pendingCompany.getCompName());
                    }
                    break;
                case 2003:
                    if (data != null) {
                        // The returned CarInfo's number becomes the pending car filter, and the
                        // clear button shows only when it is not empty.
                        pendingCarNo = ((CarInfo) data.getSerializableExtra("car_info")).getCarNo();
                        carNoText.setText(TextUtils.isEmpty(pendingCarNo) ? getString(R.string.hint_search_car) : pendingCarNo);
                        clearCarNoView.setVisibility(TextUtils.isEmpty(pendingCarNo) ? View.GONE : View.VISIBLE);
                    }
                    break;
                case 2004:
                    // Returning from the photo viewer with RESULT_OK reloads page 1 without a
                    // progress dialog.
                    pageNo = 1;
                    loadPhotos(true, false);
                    break;
                default:
                    break;
            }
        }
    }
}
