/*
 * Lets the user search a company's cars by keyword, page by page, and hands the tapped car back to
 * the caller. Debounced typing, pull-to-refresh and load-more all go through loadCars, which
 * queries with the current keyword and pageIndex; onCarsLoaded then replaces or appends rows and
 * moves to the next page. The reloads counter ties each reply to the reload it belongs to. Tapping
 * a row puts it into the launching intent as "car_info" and finishes with RESULT_OK.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CarAdapter;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class SearchActivity extends BaseActivity {
    /**
     * Rows asked for per page; a page shorter than this means the list has ended.
     */
    private static final int PAGE_SIZE = 20;

    private EditText searchInput;
    private RefreshRecyclerView resultList;
    private View emptyView;

    private CarAdapter carAdapter;

    /**
     * Zero means the logged-in user's own company is searched.
     */
    private long companyId;
    /**
     * Null means no filter; otherwise the trimmed, upper-cased input, so "  ab12 " is sent as
     * "AB12".
     */
    private String keyword;
    /**
     * Page to ask for next: reset to 1 before each reload and raised after each reply that is
     * kept.
     */
    private int pageIndex = 1;

    /**
     * Counts the reloads asked for. A reply to a request made before the latest reload is dropped,
     * so a late page cannot replace the reloaded rows or be added to them.
     */
    private int reloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Intent intent = getIntent();
        if (intent != null) {
            companyId = intent.getLongExtra("company_id", 0);
        }
        initViews();
        // First load of the unfiltered list, counted as a reload.
        loadCars(true);
    }

    @Override
    protected void refreshStatusBar() {
        applyStatusBar();
    }

    private void initViews() {
        setTitleLeft(true);
        searchInput = (EditText) findViewById(R.id.search);
        resultList = (RefreshRecyclerView) findViewById(R.id.search_list);
        emptyView = findViewById(R.id.empty_view);
        // The search runs only after typing has paused for 400 ms; observeOn moves the result back
        // to the main thread, because debounce emits on a background scheduler. Blank input clears
        // the filter, and any change starts again from page 1.
        RxTextView.afterTextChangeEvents(searchInput)
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(@NonNull TextViewAfterTextChangeEvent event) throws Exception {
                Editable editable = event.editable();
                if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                    keyword = null;
                    pageIndex = 1;
                    loadCars(true);
                } else {
                    keyword = editable.toString().trim().toUpperCase();
                    pageIndex = 1;
                    loadCars(true);
                }
            }
        });
        resultList.setLayoutManager(new LinearLayoutManager(this));
        carAdapter = new CarAdapter(this);
        carAdapter.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CarInfo>() {
            @Override
            public void onItemClick(CarInfo data) {
                // The launching intent is reused as the result, and onBackPressed hides the
                // keyboard and finishes.
                Intent intent = getIntent();
                intent.putExtra("car_info", data);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        resultList.setAdapter(carAdapter);
        resultList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Pull-to-refresh starts again from page 1 with the same keyword.
                pageIndex = 1;
                loadCars(true);
            }
        });
        resultList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Load-more asks for the current pageIndex and does not count as a reload.
                loadCars(false);
            }
        });
    }

    private void loadCars(boolean isRefresh) {
        // A reload takes a new number and load-more takes the current one. Example: load-more is
        // sent while reloads is 3, then the user types and reloads becomes 4; when the load-more
        // reply arrives, 3 != 4, so it is dropped.
        final int reload = isRefresh ? ++reloads : reloads;
        ApiClient.getInstance().queryCarList(
                companyId == 0 ? App.getInstance().getUserInfo().getCompanyId() : companyId,
                false, false, keyword, pageIndex, PAGE_SIZE)
                .subscribe(new HttpObserver<GetCarListResponse>(this) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        if (reload == reloads) {
                            onCarsLoaded(response.getCarList(), isRefresh);
                        }
                    }

                    @Override
                    public void showToast(String message) {
                        // The error message is not shown; a failure only stops the refresh
                        // spinner.
                        onLoadFailed();
                    }
                });
    }

    private void onCarsLoaded(List<CarInfo> data, boolean isRefresh) {
        resultList.dismissSwipeRefresh();
        // Raised on every kept reply, even one with no rows.
        pageIndex++;
        // Example: a reload with 20 rows hides the empty view and leaves more pages open; one with
        // 7 rows also shows "no more"; one with none shows the empty view and returns before that
        // check.
        if (isRefresh) {
            carAdapter.clear();
            if (data != null) carAdapter.addAll(data);
            resultList.getRecyclerView().scrollToPosition(0);
            if (data == null || data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (data != null) {
                carAdapter.addAll(data);
                carAdapter.notifyDataSetChanged();
            }
        }
        if (data == null || data.size() < PAGE_SIZE) {
            resultList.showNoMore();
        }
    }

    private void onLoadFailed() {
        resultList.dismissSwipeRefresh();
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before leaving, for both the back key and a chosen row.
        AndroidUtils.hideKeyboard(this);
        super.onBackPressed();
    }
}
