/*
 * Lets the user pick one subcompany of the signed-in user's company from a searchable list and
 * hands it back to the calling screen. loadCompanies fetches the subcompanies into allCompanies.
 * Each debounced edit of the search box then rebuilds filteredCompanies from that list: a full
 * copy for blank input, or filterCompanies for a keyword. The adapter is refilled from
 * filteredCompanies on both paths, so that list is what the user sees. Tapping a row puts the
 * chosen CompanyInfo under "company_info" in the result intent and leaves the screen, hiding the
 * keyboard first.
 */
package net.dorlevik.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.adapter.CompanyInfoAdapter;
import net.dorlevik.carmanager.bean.CompanyInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.GetSubcompanyResponse;
import net.dorlevik.carmanager.util.AndroidUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;

/**
 * 搜索分公司
 */

public class SearchCompanyActivity extends BaseActivity {

    private EditText searchInput;
    private RecyclerView companyList;

    private CompanyInfoAdapter companyAdapter;

    /**
     * Every subcompany from the last successful load; filterCompanies only reads it.
     */
    private List<CompanyInfo> allCompanies = new ArrayList<>();
    /**
     * The subset currently shown; it is cleared and refilled in place on each search and load
     * rather than replaced.
     */
    private List<CompanyInfo> filteredCompanies = new ArrayList<>();

    /**
     * Trimmed, upper-cased search text, written just before each filterCompanies call, which reads
     * it.
     */
    private String keyword;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        initViews();
        loadCompanies();
    }

    @Override
    protected void refreshStatusBar() {
        setBlackStatusBar();
    }

    private void initViews() {
        setTitleLeft(true);

        searchInput = (EditText) findViewById(R.id.search);
        companyList = (RecyclerView) findViewById(R.id.company_list);

        // The binding emits the current text on subscription as well as after each edit. debounce
        // waits until typing pauses for 400 ms and emits on a background scheduler, so events are
        // moved back to the main thread before they touch the lists and adapter. Because of that
        // delay, the first event arrives after companyAdapter is created below.
        RxTextView.afterTextChangeEvents(searchInput).debounce(400, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(@NonNull final TextViewAfterTextChangeEvent event) throws Exception {
                Editable editable = event.editable();
                // Blank or whitespace-only input shows every loaded company.
                if (editable == null || TextUtils.isEmpty(editable.toString().trim())) {
                    filteredCompanies.clear();
                    filteredCompanies.addAll(allCompanies);
                } else {
                    // The keyword is upper-cased, and so is the company name it is matched against,
                    // so the match ignores case.
                    keyword = editable.toString().trim().toUpperCase();
                    filterCompanies();
                }
                companyAdapter.clear();
                companyAdapter.addAll(filteredCompanies);
            }
        });

        companyList.setLayoutManager(new LinearLayoutManager(this));
        companyAdapter = new CompanyInfoAdapter(this);
        companyAdapter.setOnItemClickListener(new ArrayRecyclerAdapter.OnItemClickListener<CompanyInfo>() {
            @Override
            public void onItemClick(CompanyInfo companyInfo) {
                // The launching intent is reused as the result, so any extras it carried go back
                // along with the chosen company.
                Intent intent = getIntent();
                intent.putExtra("company_info", companyInfo);
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
        companyList.setAdapter(companyAdapter);
    }

    /**
     * Case-insensitive substring match against the current keyword; an empty match leaves the list
     * empty.
     */
    private void filterCompanies() {
        filteredCompanies.clear();
        for (CompanyInfo item : allCompanies) {
            if (item.getCompName().toUpperCase().contains(keyword)) {
                filteredCompanies.add(item);
            }
        }
    }

    private void loadCompanies() {
        ApiClient.getInstance().getSubcompanyWithCars(App.getInstance().getUserInfo().getCompanyId(), false, true).subscribe(new HttpObserver<GetSubcompanyResponse>(this) {
            @Override
            public void onSuccess(GetSubcompanyResponse response) {
                // Both lists start as the full response, so the adapter shows every subcompany.
                allCompanies.clear();
                allCompanies.addAll(response.getSubcompany());
                filteredCompanies.clear();
                filteredCompanies.addAll(allCompanies);
                companyAdapter.clear();
                companyAdapter.addAll(filteredCompanies);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling finishes the activity; picking a
        // row also leaves through here.
        AndroidUtils.hideSoftInput(this);
        super.onBackPressed();
    }
}
