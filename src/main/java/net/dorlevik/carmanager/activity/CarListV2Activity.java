/*
 * Lists one company's subcompanies followed by its cars, with paging, and a separate search list
 * that takes its place while a keyword is active. The company comes from the launching intent or,
 * failing that, from the logged-in user, and tapping a subcompany opens this same screen for it.
 * loadCompanies runs once, fetching the subcompanies and then the first car page in one chain.
 * After that every car request, for either list, goes through requestCars, and onCarsLoaded picks
 * the visible list from its search flag and replaces or appends rows. Both lists share pageNumber
 * and the reloads counter, and every switch between them is a refresh that resets pageNumber to 1.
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

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
import net.dorlevik.carmanager.adapter.CarInfoAdapter2;
import net.dorlevik.carmanager.adapter.CarInfoSecondViewHolder;
import net.dorlevik.carmanager.adapter.CompanyCarCountViewHolder;
import net.dorlevik.carmanager.adapter.DefaultRecyclerAdapter;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.http.bean.response.GetSubcompanyResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.RefreshAction;

public class CarListV2Activity extends BaseActivity implements View.OnClickListener {

    private static final int pageSize = 20;

    private View searchLayout;
    private RefreshRecyclerView carRecyclerView;
    private RefreshRecyclerView searchRecyclerView;
    private View emptyView;
    private EditText searchEditText;

    /**
     * Never null after onCreate, since a missing extra is replaced by one built from the user's
     * company id and name.
     */
    private CompanyInfo company;
    /**
     * Holds mixed rows: subcompanies bound by CompanyCarCountViewHolder first, then cars bound by
     * CarInfoSecondViewHolder.
     */
    private DefaultRecyclerAdapter companyAdapter;
    private CarInfoAdapter2 searchAdapter;
    /**
     * Filled once by loadCompanies and re-added at the top of the company list on every refresh;
     * refreshes do not fetch it again.
     */
    private List<CompanyInfo> subcompanies = new ArrayList<>();
    /**
     * 1-based page for the next request of whichever list is shown; reset to 1 before each reload
     * and raised after each accepted reply.
     */
    private int pageNumber = 1;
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
            company = (CompanyInfo) intent.getSerializableExtra("company_info");
        }
        if (company == null) {
            company = new CompanyInfo();
            // Fallback when no company was passed: the screen shows the logged-in user's own
            // company.
            company.setCompId(App.getInstance().getUserInfo().getCompanyId());
            company.setCompName(App.getInstance().getUserInfo().getCompanyName());
        }

        initViews();
        loadCompanies();
    }


    private void initViews() {
        setTitleLeft(true);
        setTitleText(company.getCompName());
        setTitleRight(true, this, R.mipmap.btn_search_orange);

        searchLayout = findViewById(R.id.search_view);
        emptyView = findViewById(R.id.empty_view);

        companyAdapter = new DefaultRecyclerAdapter(this);
        carRecyclerView = (RefreshRecyclerView) findViewById(R.id.car_list);
        carRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carRecyclerView.setAdapter(companyAdapter);
        carRecyclerView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                // Refreshing the company list asks again only for cars; the subcompany rows are
                // reused from the first load.
                pageNumber = 1;
                loadCars(true, false);
            }
        });
        carRecyclerView.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                loadCars(false, false);
            }
        });
        // Raw listener because the adapter mixes CompanyInfo and CarInfo rows; the branch is
        // picked by the row's type.
        carRecyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if (item instanceof CompanyInfo) {
                    // Opens this same activity for the subcompany, so each level of companies gets
                    // its own screen.
                    Intent intent = new Intent(CarListV2Activity.this, CarListV2Activity.class);
                    intent.putExtra("company_info", (CompanyInfo) item);
                    startActivity(intent);
                } else if (item instanceof CarInfo) {
                    Intent intent = new Intent(CarListV2Activity.this, CarDetailActivity.class);
                    intent.putExtra("car_info", ((CarInfo) item));
                    startActivity(intent);
                }
            }
        });

        searchAdapter = new CarInfoAdapter2(this);
        searchRecyclerView = (RefreshRecyclerView) findViewById(R.id.car_search_list);
        searchRecyclerView.setSwipeRefreshColors(ContextCompat.getColor(this, R.color.text_black));
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchRecyclerView.setAdapter(searchAdapter);
        searchRecyclerView.setRefreshAction(new RefreshAction() {
            @Override
            public void onAction() {
                pageNumber = 1;
                // Search refresh and load-more pass search true and queryBelow false, unlike the
                // company list, which passes queryBelow true.
                requestCars(true, false, true, false);
            }
        });
        searchRecyclerView.setLoadMoreAction(new RefreshAction() {
            @Override
            public void onAction() {
                requestCars(false, false, true, false);
            }
        });
        searchRecyclerView.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CarInfo>() {
            @Override
            public void onItemClick(CarInfo item) {
                Intent intent = new Intent(CarListV2Activity.this, CarDetailActivity.class);
                intent.putExtra("car_info", item);
                startActivity(intent);
            }
        });

        searchEditText = (EditText) findViewById(R.id.et_car_no);
        findViewById(R.id.cancel_search).setOnClickListener(this);
        // Debounced by 400 ms and delivered on the main thread. Emptying the box after a search goes
        // back to the company's rows; after cancel the keyword is already gone and nothing reloads.
        RxTextView.afterTextChangeEvents(searchEditText)
                .debounce(400L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
                    @Override
                    public void accept(@NonNull TextViewAfterTextChangeEvent event) throws Exception {
                        Editable editable = event.editable();
                        if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                            if (searchKeyword == null) {
                                return;
                            }
                            searchKeyword = null;
                            pageNumber = 1;
                            loadCars(true, false);
                        } else {
                            // Trimmed and upper-cased, then the search list is refreshed from page
                            // 1; onCarsLoaded shows it in place of the company list.
                            searchKeyword = editable.toString().trim().toUpperCase();
                            pageNumber = 1;
                            requestCars(true, false, true, false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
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
        searchEditText.setText("");
        searchKeyword = null;
        pageNumber = 1;
        // Switches back to the company list: loadCars sends search false, so onCarsLoaded shows
        // carRecyclerView again.
        loadCars(true, false);

        // Reached from cancel and from back while the panel is visible, so the toggle hides it.
        toggleSearchView();
    }

    private void toggleSearchView() {
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }
    }


    private void loadCars(boolean refreshing, boolean showProgress) {
        // Company-list request: search false, queryBelow true.
        requestCars(refreshing, showProgress, false, true);
    }

    private void requestCars(boolean refreshing, boolean showProgress, boolean search, boolean queryBelow) {
        // A refresh takes a new counter value; load-more keeps the current one. If reloads is 2
        // with a search load-more in flight and the box is cleared, loadCars makes it 3, and the
        // load-more reply, holding 2, is dropped instead of showing the search list again.
        final int reload = refreshing ? ++reloads : reloads;
        ApiClient.getInstance()
                .queryCarList(company.getCompId(), queryBelow, false, searchKeyword, pageNumber, pageSize)
                .subscribe(new HttpObserver<GetCarListResponse>(this, showProgress ? R.string.progress_default : 0) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        if (reload == reloads) {
                            onCarsLoaded(response.getCarList(), refreshing, search);
                        }
                    }

                    // Failures show the base message and stop both swipe indicators; pageNumber is
                    // unchanged, so a retry asks for the same page.
                    @Override
                    public void showToast(String msg) {
                        super.showToast(msg);
                        onLoadFailed();
                    }
                });
    }

    private void loadCompanies() {
        // Counts as a reload so replies to requests made earlier are dropped; this chain's own
        // reply is not checked against the counter.
        reloads++;
        ApiClient.getInstance()
                .getSubcompanyBasic(company.getCompId(), true)
                .flatMap(new Function<GetSubcompanyResponse, ObservableSource<GetCarListResponse>>() {
                    @Override
                    public ObservableSource<GetCarListResponse> apply(@NonNull GetSubcompanyResponse response) throws Exception {
                        // A null or empty subcompany list adds nothing; the car query still runs.
                        if (response.getSubcompany() != null && response.getSubcompany().size() > 0) {
                            subcompanies.addAll(response.getSubcompany());
                        }
                        // Uses the current pageNumber, 1 on creation, with queryBelow true as
                        // loadCars does.
                        return ApiClient.getInstance().queryCarList(company.getCompId(), true, false, searchKeyword, pageNumber, pageSize);
                    }
                })
                .subscribe(new HttpObserver<GetCarListResponse>(this, R.string.progress_default) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        // Handled as a refresh of the company list.
                        onCarsLoaded(response.getCarList(), true, false);
                    }

                    @Override
                    public void showToast(String msg) {
                        // Failures here only stop the swipe indicators; the base showToast is not
                        // called.
                        onLoadFailed();
                    }
                });
    }

    private void onCarsLoaded(List<CarInfo> targetCars, boolean refreshing, boolean search) {
        carRecyclerView.dismissSwipeRefresh();
        // Both indicators are stopped because the reply may belong to either list.
        searchRecyclerView.dismissSwipeRefresh();
        pageNumber++;

        // Only one list is visible at a time; the search flag decides which.
        if (search) {
            carRecyclerView.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);

            if (refreshing) {
                searchAdapter.clear();
                if (targetCars != null) {
                    searchAdapter.addAll(targetCars);
                }
                searchRecyclerView.getRecyclerView().scrollToPosition(0);

                // An empty search refresh shows the empty view and returns before showNoMore.
                if (targetCars == null || targetCars.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (targetCars != null) {
                    searchAdapter.addAll(targetCars);
                    searchAdapter.notifyDataSetChanged();
                }
            }

            if (targetCars == null || targetCars.size() < pageSize) {
                searchRecyclerView.showNoMore();
            }
        } else {
            carRecyclerView.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.GONE);

            if (refreshing) {
                companyAdapter.clear();
                // Subcompanies go first, then cars, so appended pages land after the cars already
                // shown.
                companyAdapter.addItems(CompanyCarCountViewHolder.class, subcompanies);
                if (targetCars != null) {
                    companyAdapter.addItems(CarInfoSecondViewHolder.class, targetCars);
                }
                carRecyclerView.getRecyclerView().scrollToPosition(0);

                // The empty view needs both no cars and no subcompanies: a company with 3
                // subcompanies and no cars still shows those 3 rows and goes on to showNoMore.
                if ((targetCars == null || targetCars.size() == 0) && subcompanies.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                if (targetCars != null) {
                    // Load-more adds only cars; the subcompany rows stay at the top.
                    companyAdapter.addItems(CarInfoSecondViewHolder.class, targetCars);
                    companyAdapter.notifyDataSetChanged();
                }
            }

            // A page shorter than pageSize ends paging for the company list, as with 7 cars
            // returned for page 2.
            if (targetCars == null || targetCars.size() < pageSize) {
                carRecyclerView.showNoMore();
            }
        }
    }

    private void onLoadFailed() {
        carRecyclerView.dismissSwipeRefresh();
        searchRecyclerView.dismissSwipeRefresh();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open search panel and returns to the company list before leaving.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            clearSearch();
        } else {
            super.onBackPressed();
        }
    }
}
