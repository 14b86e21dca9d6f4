/*
 * Shows the company's cars as a paged list with pull-to-refresh, load-more and a keyword search
 * panel, and opens CarMapActivity for a tapped car. Every request goes through loadCars, which
 * asks for page pageNumber of pageSize cars filtered by searchKeyword. onCarsLoaded then either
 * replaces or appends rows and advances pageNumber. Refresh, a new keyword and clearing the search
 * all reset pageNumber to 1 and count as reloads, while load-more reuses the current page number.
 * The reloads counter ties each reply to the request that made it, so only replies from the latest
 * reload are shown.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CarInfoAdapter2;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class CarListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows asked for per page; a reply shorter than this marks the end of the list in
     * onCarsLoaded.
     */
    private static final int pageSize = 20;

    private RefreshRecyclerView carRecyclerView;
    private CarInfoAdapter2 carAdapter;
    private View searchView;
    private EditText searchEditText;
    private View emptyView;

    private List<CarInfo> cars = new ArrayList<>();
    /**
     * Read once from the launching intent and passed on to CarMapActivity with every tapped car.
     */
    private boolean showCarTrack;
    /**
     * 1-based page to ask for next; set to 1 before each reload and raised by one after each
     * accepted reply.
     */
    private int pageNumber = 1;
    /**
     * Trimmed, upper-cased search text, or null when no search is active; sent with every page
     * request, including refresh and load-more.
     */
    private String searchKeyword;
    /**
     * Counts the full reloads asked for. A reply to a request made before the latest reload is
     * dropped, so a late page cannot replace the reloaded rows or be added to them.
     */
    private int reloads;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);

        Intent intent = getIntent();
        if (intent != null) {
            showCarTrack = intent.getBooleanExtra("show_car_track", false);
        }

        initViews();

        // The first load is the only one that passes a progress message to HttpObserver.
        loadCars(true, true);
    }


    private void initViews() {
        setTitleLeft(true);
        setTitleText(getString(R.string.car_list_title));
        setTitleRight(true, this, R.mipmap.btn_search_orange);

        searchView = findViewById(R.id.search_view);
        emptyView = findViewById(R.id.empty_view);

        carAdapter = new CarInfoAdapter2(this);
        carAdapter.addAll(cars);
        carRecyclerView = (RefreshRecyclerView) findViewById(R.id.car_list);
        carRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carRecyclerView.setAdapter(carAdapter);
        carRecyclerView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Reset before the request so the reply is page 1; onCarsLoaded then clears the
                // adapter because refreshing is true.
                pageNumber = 1;
                loadCars(true, false);
            }
        });
        carRecyclerView.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Keeps pageNumber, which the last accepted reply already advanced: after page 1
                // loads, pageNumber is 2 and this asks for rows 21 to 40.
                loadCars(false, false);
            }
        });
        carRecyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CarInfo>() {
            @Override
            public void onItemClick(CarInfo item) {
                Intent intent = new Intent(CarListActivity.this, CarMapActivity.class);
                intent.putExtra("car_info", item);
                intent.putExtra("show_car_track", showCarTrack);
                startActivity(intent);
            }
        });

        searchEditText = (EditText) findViewById(R.id.et_car_no);
        findViewById(R.id.cancel_search).setOnClickListener(this);


        // Only text that stays unchanged for 400 ms triggers a request, and the handler runs on
        // the main thread, where loadCars and the views are used.
        RxTextView.afterTextChangeEvents(searchEditText)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(@NonNull TextViewAfterTextChangeEvent event) throws Exception {
                        Editable editable = event.editable();
                        // Clearing the box after a search reloads the whole list; after cancel the
                        // keyword is already gone and nothing is reloaded again.
                        if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                            if (searchKeyword == null) {
                                return;
                            }
                            searchKeyword = null;
                            pageNumber = 1;
                            loadCars(true, false);
                        } else {
                            // Trimmed and upper-cased before sending, so " ab12 " searches for
                            // "AB12", and every new keyword restarts from page 1.
                            searchKeyword = editable.toString().trim().toUpperCase();
                            pageNumber = 1;
                            loadCars(true, false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // The title's right button, registered with this listener in initViews, opens or closes
        // the search panel.
        switch (v.getId()) {
            case R.id.title_right:
                toggleSearchView();
                break;
            case R.id.cancel_search:
                clearSearch();
                break;
        }
    }

    private void clearSearch() {
        // Clears the text first; the debounced empty event that follows finds the keyword gone, so
        // it does not cause a second reload.
        searchEditText.setText("");
        searchKeyword = null;
        pageNumber = 1;
        loadCars(true, false);

        // Reached from the cancel button and from back while the panel is shown, so the toggle
        // hides it.
        toggleSearchView();
    }

    private void toggleSearchView() {
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }


    private void loadCars(boolean refreshing, boolean showProgress) {
        // A refresh takes a new number; load-more reuses the current one. If reloads is 3 and a
        // load-more is in flight, a refresh makes it 4, so the load-more reply, holding 3, is
        // ignored.
        final int reload = refreshing ? ++reloads : reloads;
        ApiClient.getInstance()
                .getCarListForCompany(searchKeyword, true, pageNumber, pageSize)
                .subscribe(new HttpObserver<GetCarListResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        if (reload == reloads) {
                            onCarsLoaded(response.getCarList(), refreshing);
                        }
                    }

                    // Failure path: the base showToast is not called; only the swipe indicator is
                    // stopped, and pageNumber stays put so a retry asks for the same page.
                    @Override
                    public void showToast(String msg) {
                        onLoadFailed();
                    }
                });
    }

    private void onCarsLoaded(List<CarInfo> targetCars, boolean refreshing) {
        carRecyclerView.dismissSwipeRefresh();
        // Advanced on every accepted reply, even an empty one, before the rows are handled.
        pageNumber++;

        if (refreshing) {
            carAdapter.clear();
            if (targetCars != null) {
                carAdapter.addAll(targetCars);
            }
            carRecyclerView.getRecyclerView().scrollToPosition(0);

            // Returns before the end-of-list check, so an empty first page shows the empty view
            // and skips showNoMore.
            if (targetCars == null || targetCars.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // A null page on load-more adds nothing but still falls through to showNoMore below.
            if (targetCars != null) {
                carAdapter.addAll(targetCars);
                carAdapter.notifyDataSetChanged();
            }
        }

        // A short page ends paging: with pageSize 20, a reply of 13 cars calls showNoMore, while
        // exactly 20 leaves load-more on until a later page comes back short or empty.
        if (targetCars == null || targetCars.size() < pageSize) {
            carRecyclerView.showNoMore();
        }
    }

    private void onLoadFailed() {
        carRecyclerView.dismissSwipeRefresh();
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open search panel, clearing the keyword and reloading, before
        // leaving the activity.
        if (searchView.getVisibility() == View.VISIBLE) {
            clearSearch();
        } else {
            super.onBackPressed();
        }
    }
}
