/*
 * Shows fleet statistics in a header above a paged car list, plus a separate search list shown
 * over it while a keyword is typed. onCreate starts the statistics request and the first page
 * independently. The statistics reach the header's text views through showCarQuantity, and pages
 * go through loadCars and onCarsLoaded, which replace or append rows and advance pageNumber.
 * Search is separate: each debounced keyword fetches one larger page into searchAdapter, with no
 * paging. The refreshing field carries the replace-or-append choice from loadCars to onCarsLoaded,
 * and searchKeyword is used by both kinds of request.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CarInfoAdapter2;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CarQuantity;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarQuantityResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

@Deprecated
public class CarStatisticActivity extends BaseActivity implements View.OnClickListener {

    private static final int pageSize = 20;

    /**
     * Header text views, all found in the header inflated in initViews rather than in the activity
     * layout.
     */
    private TextView totalCountView, bindMdtView, unbindMdtView,
            bindDriverView, unbindDriverView, onlineView, offlineView, takenView, freeView;
    private RefreshRecyclerView carRecyclerView;
    private CarInfoAdapter2 carAdapter;
    private View cancelSearchView;
    private EditText searchEditText;
    private RefreshRecyclerView searchRecyclerView;
    private CarInfoAdapter2 searchAdapter;
    private View emptyView;

    private CarQuantity carQuantity;
    private List<CarInfo> cars = new ArrayList<>();
    private List<CarInfo> searchResults = new ArrayList<>();
    private int pageNumber = 1;
    /**
     * Trimmed, upper-cased search text or null; used by searchCars and also by loadCars, so
     * main-list refreshes and load-more while it is set are filtered too.
     */
    private String searchKeyword;
    /**
     * Read by onCarsLoaded instead of a parameter, so it holds the value of the latest loadCars
     * call.
     */
    private boolean refreshing;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_statistic);

        initViews();
        setSlideDownAnimation();

        // Statistics and the first page are requested separately; only the page request shows the
        // progress message.
        loadCarQuantity();
        loadCars(true, true);
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleRight(true, this, R.mipmap.btn_search);
        setTitleText(getString(R.string.car_statistic_title));

        emptyView = findViewById(R.id.empty_view);

        // Inflated with no parent; bindHeaderViews must run on it before showCarQuantity can set
        // any text.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_car_list_header, null);
        bindHeaderViews(headerView);

        carAdapter = new CarInfoAdapter2(this);
        carAdapter.addHeader(headerView);
        carAdapter.addAll(cars);

        carRecyclerView = (RefreshRecyclerView) findViewById(R.id.car_list_content);
        carRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carRecyclerView.setAdapter(carAdapter);
        carRecyclerView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Refresh restarts paging at page 1 and also reloads the statistics header.
                pageNumber = 1;
                loadCars(true, false);
                loadCarQuantity();
            }
        });
        carRecyclerView.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Uses pageNumber as advanced by the last accepted reply, so it asks for the next
                // page.
                loadCars(false, false);
            }
        });
        carRecyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CarInfo>() {
            @Override
            public void onItemClick(CarInfo item) {
                Intent intent = new Intent(CarStatisticActivity.this, CarDetailActivity.class);
                intent.putExtra("car_info", item);
                startActivity(intent);
            }
        });

        cancelSearchView = findViewById(R.id.cancel_search);
        cancelSearchView.setOnClickListener(this);

        searchAdapter = new CarInfoAdapter2(this);
        searchAdapter.addAll(searchResults);

        searchRecyclerView = (RefreshRecyclerView) findViewById(R.id.car_search_content);
        searchRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchAdapter);
        // The search list gets no refresh or load-more action; it only ever holds one request's
        // results.
        searchRecyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CarInfo>() {
            @Override
            public void onItemClick(CarInfo item) {
                Intent intent = new Intent(CarStatisticActivity.this, CarDetailActivity.class);
                intent.putExtra("car_info", item);
                startActivity(intent);
            }
        });

        searchEditText = (EditText) findViewById(R.id.et_car_no);
        RxTextView.afterTextChangeEvents(searchEditText)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(@NonNull TextViewAfterTextChangeEvent event) throws Exception {
                        Editable editable = event.editable();
                        // Emptying the box only clears the keyword; no request is sent, and the
                        // old results stay until the next search or until search is reopened.
                        if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                            searchKeyword = null;
                        } else {
                            searchKeyword = editable.toString().trim().toUpperCase();

                            // Each keyword that stays unchanged for 400 ms sends a fresh search
                            // whose results replace the previous ones.
                            searchCars();
                        }
                    }
                });

    }

    private void bindHeaderViews(View headerView) {
        totalCountView = (TextView) headerView.findViewById(R.id.car_total);
        bindMdtView = (TextView) headerView.findViewById(R.id.car_bind_mdt);
        unbindMdtView = (TextView) headerView.findViewById(R.id.car_unbind_mdt);
        bindDriverView = (TextView) headerView.findViewById(R.id.car_bind_driver);
        unbindDriverView = (TextView) headerView.findViewById(R.id.car_unbind_driver);
        onlineView = (TextView) headerView.findViewById(R.id.car_online);
        offlineView = (TextView) headerView.findViewById(R.id.car_offline);
        takenView = (TextView) headerView.findViewById(R.id.car_taken);
        freeView = (TextView) headerView.findViewById(R.id.car_free);
    }


    @Override
    protected void refreshStatusBar() {
        setOrangeStatusBar();
    }


    private void loadCarQuantity() {
        ApiClient.getInstance()
                .getCarQuantity()
                .subscribe(new HttpObserver<GetCarQuantityResponse>(this) {
                    @Override
                    public void onSuccess(GetCarQuantityResponse response) {
                        carQuantity = response.getCarQuantity();
                        showCarQuantity();
                    }

                    // Empty override: a failed statistics request shows nothing and the header
                    // keeps its last values.
                    @Override
                    public void showToast(String msg) {
                    }
                });
    }

    private void loadCars(boolean refreshing, boolean showProgress) {
        this.refreshing = refreshing;
        ApiClient.getInstance()
                .getCarList(searchKeyword, pageNumber, pageSize)
                .subscribe(new HttpObserver<GetCarListResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        onCarsLoaded(response.getCarList());
                    }

                    @Override
                    public void showToast(String msg) {
                        onRefreshFailed();
                    }
                });
    }

    private void searchCars() {
        ApiClient.getInstance()
                .getCarList(searchKeyword, 1, pageSize * 2)
                .subscribe(new HttpObserver<GetCarListResponse>(this) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        onSearchResults(response.getCarList());
                    }

                    @Override
                    public void showToast(String msg) {
                        onSearchFailed();
                    }
                });
    }

    private void onCarsLoaded(List<CarInfo> targetCars) {
        carRecyclerView.dismissSwipeRefresh();
        // Advanced on every reply, empty or not; failures leave it unchanged so a retry asks for
        // the same page.
        pageNumber++;

        if (refreshing) {
            carAdapter.clear();
            if (targetCars != null) {
                carAdapter.addAll(targetCars);
            }
            carRecyclerView.getRecyclerView().scrollToPosition(0);

            // An empty refresh shows the empty view and returns before showNoMore.
            if (targetCars == null || targetCars.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (targetCars != null) {
                carAdapter.addAll(targetCars);
                carAdapter.notifyDataSetChanged();
            }
        }

        // Fewer than 20 rows, or none, ends paging.
        if (targetCars == null || targetCars.size() < pageSize) {
            carRecyclerView.showNoMore();
        }
    }

    private void onRefreshFailed() {
        carRecyclerView.dismissSwipeRefresh();
    }

    private void onSearchResults(List<CarInfo> targetCars) {
        searchRecyclerView.dismissSwipeRefresh();

        // Search results always replace the previous list and scroll to the top; no empty view is
        // shown for zero matches.
        searchAdapter.clear();
        if (targetCars != null) {
            searchAdapter.addAll(targetCars);
        }
        searchRecyclerView.getRecyclerView().scrollToPosition(0);
    }

    private void onSearchFailed() {
        searchRecyclerView.dismissSwipeRefresh();
    }


    private void showCarQuantity() {
        // Nothing is shown until the first statistics reply arrives.
        if (carQuantity == null) {
            return;
        }

        totalCountView.setText(String.valueOf(carQuantity.getCarCount()));
        bindMdtView.setText(String.valueOf(carQuantity.getBindMdtCarCount()));
        // The unbound count is derived: 50 cars with 42 bound gives 8.
        unbindMdtView.setText(String.valueOf(carQuantity.getCarCount() - carQuantity.getBindMdtCarCount()));
        onlineView.setText(String.valueOf(carQuantity.getOnline()));
        offlineView.setText(String.valueOf(carQuantity.getOffline()));
        takenView.setText(String.valueOf(carQuantity.getTaken()));
        freeView.setText(String.valueOf(carQuantity.getFree()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                toggleSearch(true);
                break;
            case R.id.cancel_search:
                toggleSearch(false);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The cancel button is visible only while search is open, so it serves as the open flag.
        if (cancelSearchView.getVisibility() == View.VISIBLE) {
            toggleSearch(false);
        } else {
            super.onBackPressed();
        }
    }


    private void toggleSearch(boolean showSearch) {
        if (showSearch) {
            // Old results and text are cleared before showing; setText fires the watcher, which
            // clears the keyword after the debounce.
            searchAdapter.clear();
            searchEditText.setText("");
            searchEditText.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            searchRecyclerView.startAnimation(enterAnimation);
            cancelSearchView.setVisibility(View.VISIBLE);
        } else {
            // Closing drops the keyword without reloading the main list; the text stays in the
            // hidden box until the next open clears it.
            searchKeyword = null;
            searchEditText.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.GONE);
            // The exit animation runs on the list that was just hidden.
            searchRecyclerView.startAnimation(exitAnimation);
            cancelSearchView.setVisibility(View.GONE);
        }
    }

}
