/*
 * Loads a company's cars once, keeps one selected car number, and requests that car's monthly
 * operating figures for the host's month. loadMonthReport is the entry point the host calls; it
 * defers itself through viewCreated and loadPending until initViews has run. The first successful
 * car-list load picks the first car and chains into loadCarMonth, and later calls skip the car
 * list. The picker dialog and the details screen both read selectedCarNo. The month is read from
 * the host's getQueryDate on each load.
 */
package net.dorlevik.carmanager.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.DetailMarketingCarActivity;
import net.dorlevik.carmanager.activity.ReportManagementActivity;
import net.dorlevik.carmanager.adapter.CarMonthOperatingAdapter;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.CarMonthOperatingResponse;
import net.dorlevik.carmanager.http.bean.response.GetCarListResponse;
import net.dorlevik.carmanager.util.DateUtil;

/**
 * Car tab of ReportManagementActivity: the month's operating figures (CarMonthOperating.do) of
 * one car of "companyId". The first car is shown at first; tapping the car number picks another
 * one, and "details" opens DetailMarketingCarActivity for it.
 */
public class MarketingCarFragment extends BaseFragment implements View.OnClickListener {

    /** Cars offered in the picker; one page is enough for a company's fleet here. */
    private static final int CAR_PAGE_SIZE = 200;

    /**
     * Boxed, and null when no arguments were supplied. If the key is missing, getLong gives 0.
     */
    private Long companyId;
    private TextView carNoView;
    private View detailView;
    private View emptyView;
    private RecyclerView monthList;
    private CarMonthOperatingAdapter adapter;

    /**
     * Car numbers in the order the server returned them. The picker's item index maps straight
     * into this list.
     */
    private List<String> carNos = new ArrayList<>();
    /**
     * Set only on a successful car-list response, so after a failed load the next loadMonthReport
     * tries the car list again.
     */
    private boolean carsLoaded;
    /**
     * null means no car is chosen: the detail link is hidden and the figures list is emptied. A
     * choice survives a repeated car-list load.
     */
    private String selectedCarNo;

    private boolean viewCreated;
    private boolean loadPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            companyId = getArguments().getLong("companyId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_marketing_car, container, false);
        return contentView;
    }

    @Override
    protected void initImmersionBar() {
    }

    @Override
    protected void initViews() {
        carNoView = findView(R.id.car_no);
        carNoView.setOnClickListener(this);
        detailView = findView(R.id.car_detail);
        detailView.setOnClickListener(this);
        emptyView = findView(R.id.empty_view);
        monthList = findView(R.id.car_month_list);
        monthList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CarMonthOperatingAdapter(context);
        monthList.setAdapter(adapter);
        // Runs before the view is marked created. It shows the none text and hides details until a
        // car is known, or shows a kept selection after the view is recreated.
        showSelectedCar();
        // Set only after the adapter and views exist, so a replayed load can use them.
        viewCreated = true;
        if (loadPending) {
            loadMonthReport();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first, so host calls made while the view is gone are deferred to the next
        // initViews.
        viewCreated = false;
        super.onDestroyView();
    }

    /**
     * Reloads the selected car's figures for the host's current month; the company's cars are
     * fetched first, once. A call before the views exist runs once they do.
     */
    public void loadMonthReport() {
        if (!viewCreated || getActivity() == null) {
            loadPending = true;
            return;
        }
        loadPending = false;
        // Both paths end in loadCarMonth, which reads the host's month at that moment.
        if (!carsLoaded) {
            loadCars();
        } else {
            loadCarMonth();
        }
    }

    private void loadCars() {
        // Requests only page 1 with CAR_PAGE_SIZE entries; cars beyond that page never reach the
        // picker.
        ApiClient.getInstance().queryCarList(companyId, false, false, null, 1, CAR_PAGE_SIZE)
                .compose(this.<GetCarListResponse>bindToLifecycle())
                .subscribe(new HttpObserver<GetCarListResponse>(context) {
                    @Override
                    public void onSuccess(GetCarListResponse response) {
                        carsLoaded = true;
                        // Cleared before refilling, so a repeated load does not duplicate entries.
                        carNos.clear();
                        if (response.getCarList() != null) {
                            for (CarInfo car : response.getCarList()) {
                                carNos.add(car.getCarNo());
                            }
                        }
                        // An earlier choice is kept. The first car is picked automatically only
                        // when nothing is selected and the list is not empty.
                        if (selectedCarNo == null && !carNos.isEmpty()) {
                            selectedCarNo = carNos.get(0);
                        }
                        showSelectedCar();
                        loadCarMonth();
                    }
                });
    }

    private void loadCarMonth() {
        // With no car, stale figures are cleared and the empty view is shown without a request.
        if (selectedCarNo == null) {
            adapter.clear();
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // The host must be ReportManagementActivity. Its styled month string is parsed into a Date
        // for the request.
        String month = ((ReportManagementActivity) getActivity()).getQueryDate();
        // The App's user info must be set, because its user id is read here.
        ApiClient.getInstance().getCarMonthOperating(selectedCarNo, DateUtil.parseStyledMonth(month),
                App.getInstance().getUserInfo().getUserId())
                .compose(this.<CarMonthOperatingResponse>bindToLifecycle())
                .subscribe(new HttpObserver<CarMonthOperatingResponse>(context) {
                    @Override
                    public void onSuccess(CarMonthOperatingResponse response) {
                        adapter.setData(response.getCarMonthOperating());
                        // The empty view follows the adapter's contents after setData, not the raw
                        // response.
                        emptyView.setVisibility(adapter.getAllData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void showSelectedCar() {
        // Keeps the label and the detail link in step with selectedCarNo. Every place that changes
        // the selection calls this.
        carNoView.setText(selectedCarNo == null ? getString(R.string.marketing_car_none) : selectedCarNo);
        detailView.setVisibility(selectedCarNo == null ? View.GONE : View.VISIBLE);
    }

    private void showCarPicker() {
        // There is nothing to pick before the car list arrives or when the company has no cars.
        if (carNos.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.marketing_car_select)
                .setItems(carNos.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing a car reloads its figures at once for the host's current month.
                        selectedCarNo = carNos.get(which);
                        showSelectedCar();
                        loadCarMonth();
                    }
                })
                .show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_no:
                showCarPicker();
                break;
            case R.id.car_detail:
                Intent intent = new Intent(context, DetailMarketingCarActivity.class);
                // The details link is hidden while selectedCarNo is null, so this click carries
                // the car number shown in the label.
                intent.putExtra("carNo", selectedCarNo);
                // The month is passed as the host's styled string, not parsed.
                intent.putExtra("month", ((ReportManagementActivity) getActivity()).getQueryDate());
                startActivity(intent);
                break;
        }
    }
}
