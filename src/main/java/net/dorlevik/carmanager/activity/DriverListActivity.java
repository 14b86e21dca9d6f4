/*
 * Lists a company's subcompanies and drivers, with a car-number search that swaps in a second
 * list. The company comes from the "company_info" extra or falls back to the logged-in user's
 * company. loadInitialData chains the subcompany request into the first driver page; later refresh
 * and load-more calls go through loadDrivers, whose results reach onDriversLoaded, which picks the
 * list to fill by isSearchDriver and advances pageNo. Both lists share pageNo, refreshing and
 * carNoKeyword, so each switch resets pageNo to 1. Tapping a subcompany opens this screen for that
 * company, and tapping a driver opens the portrait screen.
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
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CompanyViewHolder;
import net.dorlevik.carmanager.adapter.DefaultRecyclerAdapter;
import net.dorlevik.carmanager.adapter.DriverAdapter;
import net.dorlevik.carmanager.adapter.DriverViewHolder;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.bean.DriverInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetDriverListResponse;
import net.dorlevik.carmanager.http.bean.response.GetSubcompanyResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class DriverListActivity extends BaseActivity implements View.OnClickListener {

    private static final int PAGE_SIZE = 20;

    private View emptyView;
    private RefreshRecyclerView driverList;
    /**
     * Holds mixed rows: subcompanies bound with CompanyViewHolder, followed by drivers bound with
     * DriverViewHolder.
     */
    private DefaultRecyclerAdapter driverAdapter;
    /**
     * Holds only DriverInfo search results.
     */
    private DriverAdapter searchAdapter;
    private RefreshRecyclerView searchResultList;
    private View searchView;
    private EditText carNoInput;

    private CompanyInfo company;
    /**
     * Trimmed and upper-cased text from the search box, sent with every driver request,
     * browse-list requests included; null when the box is blank or the search is reset.
     */
    private String carNoKeyword;
    /**
     * One counter is shared by the browse list and the search list.
     */
    private int pageNo = 1;
    /** true if the current request reloads the list from the first page */
    private boolean refreshing;

    /**
     * Filled by loadInitialData and added back as the leading rows on every browse-list refresh.
     */
    private List<CompanyInfo> subcompanies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_list);
        Intent intent = getIntent();
        if (intent != null) {
            company = (CompanyInfo) intent.getSerializableExtra("company_info");
        }
        // Without a company extra the screen shows the user's own company, copying its id and name
        // from the stored user info.
        if (company == null) {
            company = new CompanyInfo();
            company.setCompId(App.getInstance().getUserInfo().getCompanyId());
            company.setCompName(App.getInstance().getUserInfo().getCompanyName());
        }
        initViews();
        loadInitialData();
    }

    private void initViews() {
        setTitleLeft(true);
        setTitleText(company.getCompName());
        setTitleRight(true, this, R.mipmap.btn_search_orange);
        searchView = findViewById(R.id.search_view);
        emptyView = findViewById(R.id.empty_view);
        driverAdapter = new DefaultRecyclerAdapter(this);
        driverList = (RefreshRecyclerView) findViewById(R.id.car_list);
        driverList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        driverList.setLayoutManager(new LinearLayoutManager(this));
        driverList.setAdapter(driverAdapter);
        driverList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                pageNo = 1;
                loadDrivers(true, false);
            }
        });
        driverList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadDrivers(false, false);
            }
        });
        // Uses a raw listener because the adapter mixes two item types; rows are told apart with
        // instanceof.
        driverList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if (item instanceof CompanyInfo) {
                    // Drills down by opening this same activity for the tapped subcompany.
                    Intent intent = new Intent(DriverListActivity.this, DriverListActivity.class);
                    intent.putExtra("company_info", (CompanyInfo) item);
                    startActivity(intent);
                } else if (item instanceof DriverInfo){
                    Intent intent = new Intent(DriverListActivity.this, DriverPortraitActivity.class);
                    intent.putExtra("driver_info", (DriverInfo) item);
                    startActivity(intent);
                }
            }
        });
        searchAdapter = new DriverAdapter(this);
        searchResultList = (RefreshRecyclerView) findViewById(R.id.car_search_list);
        searchResultList.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                pageNo = 1;
                // Refreshes the search results: isSearchDriver is true and direct is false.
                loadDrivers(true, false, true, false);
            }
        });
        searchResultList.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Loads the next search page with the current keyword.
                loadDrivers(false, false, true, false);
            }
        });
        searchResultList.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<DriverInfo>() {
            @Override
            public void onItemClick(DriverInfo item) {
                Intent intent = new Intent(DriverListActivity.this, DriverPortraitActivity.class);
                intent.putExtra("driver_info", item);
                startActivity(intent);
            }
        });
        carNoInput = (EditText) findViewById(R.id.et_car_no);
        findViewById(R.id.cancel_search).setOnClickListener(this);
        // Debouncing waits 400 ms after the last edit, so typing "ab1" quickly starts a single
        // search for "AB1". debounce emits on a background scheduler, so observeOn returns to the
        // main thread before the views are touched.
        RxTextView.afterTextChangeEvents(carNoInput).debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(@NonNull TextViewAfterTextChangeEvent event) throws Exception {
                        Editable s = event.editable();
                        // Clearing the box only drops the keyword; it neither reloads nor switches
                        // back to the browse list.
                        if (s == null || TextUtils.isEmpty(s.toString().trim())) {
                            carNoKeyword = null;
                        } else {
                            carNoKeyword = s.toString().trim().toUpperCase();
                            // Each new keyword starts again from page 1 and replaces the search
                            // results.
                            pageNo = 1;
                            loadDrivers(true, false, true, false); // search drivers
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_right) {
            toggleSearchView();
        } else if (id == R.id.cancel_search) {
            resetSearch();
        }
    }

    /**
     * Clears the text and keyword, reloads the browse list from page 1, then toggles the search
     * bar, which hides it when it is open. Clearing the text also fires the debounced watcher,
     * which just sets the keyword to null again.
     */
    private void resetSearch() {
        carNoInput.setText("");
        carNoKeyword = null;
        pageNo = 1;
        loadDrivers(true, false);
        toggleSearchView();
    }

    private void toggleSearchView() {
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
        } else {
            searchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Browse-list load: not a search, and direct set to true.
     */
    private void loadDrivers(boolean refreshing, boolean showProgress) {
        loadDrivers(refreshing, showProgress, false, true);
    }

    /**
     * isSearchDriver is final so the observer can hand it to onDriversLoaded; direct is passed
     * unchanged to getDriverList.
     */
    private void loadDrivers(boolean refreshing, boolean showProgress, final boolean isSearchDriver, boolean direct) {
        // Stored on the activity rather than captured, so when requests overlap, the one started
        // last decides how every result is applied.
        this.refreshing = refreshing;
        ApiClient.getInstance().getDriverList(company.getCompId(), direct,
                carNoKeyword, pageNo, PAGE_SIZE).subscribe(
                new HttpObserver<GetDriverListResponse>(
                        this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetDriverListResponse response) {
                        onDriversLoaded(response.getDriverList(), isSearchDriver);
                    }
                    @Override
                    public void showToast(String text) {
                        super.showToast(text);
                        onRequestFailed();
                    }
                });
    }

    /**
     * Runs once from onCreate: the subcompany request runs first and its result is stored before
     * the first driver page is requested, so both are ready when onDriversLoaded builds the list.
     * refreshing is set so that page replaces the list.
     */
    private void loadInitialData() {
        refreshing = true;
        ApiClient.getInstance().getSubcompany(company.getCompId(), false, false, true).flatMap(
                new Function<GetSubcompanyResponse, ObservableSource<GetDriverListResponse>>() {
                    @Override
                    public ObservableSource<GetDriverListResponse> apply(@NonNull GetSubcompanyResponse response)
                            throws Exception {
                        // A null or empty subcompany list leaves subcompanies unchanged, and the
                        // driver page is requested either way.
                        if (response.getSubcompany() != null && response.getSubcompany().size() > 0) {
                            subcompanies.addAll(response.getSubcompany());
                        }
                        // pageNo is still 1 here, since this runs before any page has loaded.
                        return ApiClient.getInstance().getDriverList(company.getCompId(), true,
                                carNoKeyword, pageNo, PAGE_SIZE);
                    }
                }
        ).subscribe(new HttpObserver<GetDriverListResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(GetDriverListResponse response) {
                        onDriversLoaded(response.getDriverList(), false);
                    }
                    @Override
                    public void showToast(String text) {
                        super.showToast(text);
                        onRequestFailed();
                    }
                });
    }

    /**
     * Example: a browse refresh with 2 subcompanies and 20 drivers shows 2 company rows, then 20
     * driver rows, and hides the empty view. A later append of 5 drivers adds them and shows the
     * no-more footer, because 5 < 20. Search results go only to the search list.
     */
    private void onDriversLoaded(List<DriverInfo> list, boolean isSearchDriver) {
        driverList.dismissSwipeRefresh();
        searchResultList.dismissSwipeRefresh();
        // Advanced before branching, even when the page is empty.
        pageNo ++;

        // Whichever list receives the result becomes the visible one and the other is hidden.
        if (isSearchDriver) {
            driverList.setVisibility(View.GONE);
            searchResultList.setVisibility(View.VISIBLE);

            if (refreshing) {
                searchAdapter.clear();
                if (list != null) {
                    searchAdapter.addAll(list);
                }
                searchResultList.getRecyclerView().scrollToPosition(0);

                // An empty search refresh shows the empty view and returns before showNoMore.
                if (list == null || list.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (list != null) {
                searchAdapter.addAll(list);
                searchAdapter.notifyDataSetChanged();
            }
            if (list == null || list.size() < PAGE_SIZE) {
                searchResultList.showNoMore();
            }
        } else {
            driverList.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
            if (refreshing) {
                driverAdapter.clear();
                // Subcompanies are re-added ahead of the drivers on every browse refresh, because
                // the adapter was just cleared.
                if (list != null || subcompanies.size() > 0) {
                    driverAdapter.addItems(CompanyViewHolder.class, subcompanies);
                    driverAdapter.addItems(DriverViewHolder.class, list);
                }
                driverList.getRecyclerView().scrollToPosition(0);

                // The empty view appears only when there are neither drivers nor subcompanies.
                if ((list == null || list.size() == 0) && subcompanies.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else if (list != null) {
                driverAdapter.addItems(DriverViewHolder.class, list);
                driverAdapter.notifyDataSetChanged();
            }
            // Only the driver count decides the end of the list; subcompany rows don't count
            // toward PAGE_SIZE.
            if (list == null || list.size() < PAGE_SIZE) {
                driverList.showNoMore();
            }
        }
    }

    /**
     * Dismisses the indicator on both lists, since the failing request could belong to either.
     */
    private void onRequestFailed() {
        driverList.dismissSwipeRefresh();
        searchResultList.dismissSwipeRefresh();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search and restores the browse list, and only leaves the
        // screen when no search is showing.
        if (searchView.getVisibility() == View.VISIBLE) {
            resetSearch();
            return;
        }
        super.onBackPressed();
    }
}
