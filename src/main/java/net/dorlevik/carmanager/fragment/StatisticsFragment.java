/*
 * Shows one company's monthly operating figures in three groups: income, mileage and business
 * counts, each value formatted as text. onCreate reads the company id from the arguments, and
 * onCreateView inflates the layout and binds the views with Butter Knife. The host activity calls
 * loadMonthReport, which queries the server for the host's selected month and writes the response
 * into the bound views. Tapping a group opens CartogramActivity with that group's type code and
 * the host's statistics list. onDestroyView releases the bindings.
 */
package net.dorlevik.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.Serializable;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.activity.CartogramActivity;
import net.dorlevik.carmanager.activity.ReportManagementActivity;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.http.HttpObserver;
import net.dorlevik.carmanager.http.bean.response.CompanyMonthResponse;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.util.NumberFormatUtil;

public class StatisticsFragment  extends BaseFragment {

    public static String tabFragmentTag = "tab_fragment";
    /**
     * Bound fields are package-private, not private, because the binder in this package assigns
     * them directly. They are valid only between onCreateView and onDestroyView.
     */
    @BindView(R.id.statis_total_revenue)
    TextView statisTotalRevenue;
    @BindView(R.id.statis_bicycle_daily)
    TextView statisBicycleDaily;
    @BindView(R.id.statis_cash_total_revenue)
    TextView statisCashTotalRevenue;
    @BindView(R.id.statis_wrong_total_revenue)
    TextView statisWrongTotalRevenue;
    @BindView(R.id.statis_perkilomter_total_revenue)
    TextView statisPerkilomterTotalRevenue;
    @BindView(R.id.statis_perhour_total_revenue)
    TextView statisPerhourTotalRevenue;
    @BindView(R.id.statis_peak_total_revenue)
    TextView statisPeakTotalRevenue;
    @BindView(R.id.statis_dayshift_total_revenue)
    TextView statisDayshiftTotalRevenue;
    @BindView(R.id.statis_nightshift_total_revenue)
    TextView statisNightshiftTotalRevenue;
    /**
     * Clickable container for the income group. The binder wires its click to onViewClicked.
     */
    @BindView(R.id.layout_income)
    LinearLayout layoutIncome;
    @BindView(R.id.statis_total_run)
    TextView statisTotalRun;
    @BindView(R.id.statis_total_statis)
    TextView statisTotalStatis;
    @BindView(R.id.statis_total_empty)
    TextView statisTotalEmpty;
    @BindView(R.id.statis_total_cash)
    TextView statisTotalCash;
    @BindView(R.id.statis_total_wrong_cash)
    TextView statisTotalWrongCash;
    @BindView(R.id.statis_dailybicycle_run)
    TextView statisDailybicycleRun;
    @BindView(R.id.statis_dailybicycle_service)
    TextView statisDailybicycleService;
    @BindView(R.id.statis_use_ratio)
    TextView statisUseRatio;
    @BindView(R.id.layout_mileage)
    LinearLayout layoutMileage;
    @BindView(R.id.statis_total_number)
    TextView statisTotalNumber;
    @BindView(R.id.statis_total_cash_number)
    TextView statisTotalCashNumber;
    @BindView(R.id.statis_total_wrong_cash_number)
    TextView statisTotalWrongCashNumber;
    @BindView(R.id.statis_total_dayshift_number)
    TextView statisTotalDayshiftNumber;
    @BindView(R.id.statis_total_nightshift_number)
    TextView statisTotalNightshiftNumber;
    @BindView(R.id.statis_total_fastigum_number)
    TextView statisTotalFastigumNumber;
    @BindView(R.id.statis_total_dailybicycle_number)
    TextView statisTotalDailybicycleNumber;
    @BindView(R.id.layout_number)
    LinearLayout layoutNumber;


    private static StatisticsFragment instance;

    /**
     * Set in onCreateView and used once in onDestroyView. Each view creation gets a fresh one.
     */
    Unbinder unbinder;

    /**
     * Stays null when the fragment has no arguments, and is then sent to the request as null.
     */
    private Long companyId = null;

    /**
     * Overrides the base hook with an empty body, so this fragment sets up no immersion bar of its
     * own.
     */
    @Override
    protected void initImmersionBar() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent. Arguments without companyId therefore
        // give 0, not null.
        if (getArguments() != null){
            companyId = getArguments().getLong("companyId");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_statistics, container, false);
        // Binding happens right after inflation. From here until onDestroyView, the bound fields
        // refer to views inside contentView.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    /**
     * Nothing to set up by hand, since Butter Knife assigns every view.
     */
    @Override
    protected void initViews() {
    }

    /**
     * Must be called while the fragment is attached to a ReportManagementActivity, because the
     * host supplies the query date. Another host throws ClassCastException, and a detached
     * fragment passes null. The result is written straight into bound views, so the request ends
     * with the view (onDestroyView).
     */
    public void loadMonthReport() {
        // The cast, the date parse and the user lookup are all evaluated before the request is
        // built, so any of them fails synchronously in the caller.
        ApiClient.getInstance().getCompanyMonthOperating(companyId, DateUtil.parseStyledMonth(((ReportManagementActivity) getActivity()).getQueryDate()), App.getInstance().getUserInfo().getUserId())
                .compose(this.<CompanyMonthResponse>bindUntilEvent(com.trello.rxlifecycle2.android.FragmentEvent.DESTROY_VIEW)).subscribe(new HttpObserver<CompanyMonthResponse>(getContext()) {
            @Override
            public void onSuccess(CompanyMonthResponse companyMonthResponse) {
                // Only success is handled here. Errors fall through to HttpObserver's own
                // handling, and the views keep their previous text.
                showMonthReport(companyMonthResponse);
            }
        });
    }
    /**
     * Every line reads one of the three groups from getCompanyMonthOperating(), so the response
     * must carry all three. Some view names differ from the values they show:
     * statisWrongTotalRevenue shows getCard and statisPerhourTotalRevenue shows getAdditionMoney.
     */
    private void showMonthReport(CompanyMonthResponse companyMonthResponse) {
        statisTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getTotalIncome()));
        statisBicycleDaily.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getAvgCarIncome()));
        statisCashTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getCash()));
        statisWrongTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getCard()));
        statisPerkilomterTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getAvgKmIncome()));
        statisPerhourTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getAdditionMoney()));
        statisPeakTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getPeakIncome()));
        statisDayshiftTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getDayIncome()));
        statisNightshiftTotalRevenue.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getIncome().getNightIncome()));

        // Mileage group: eight values, ending with the passenger-mileage rate in statisUseRatio.
        statisTotalRun.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getTotalMileage()));
        statisTotalStatis.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getPassengerMileage()));
        statisTotalEmpty.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getEmptyMileage()));
        statisTotalCash.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getCashMileage()));
        statisTotalWrongCash.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getCardMileage()));
        statisDailybicycleRun.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getAvgCarMileage()));
        statisDailybicycleService.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getAvgCarPassengerMileage()));
        statisUseRatio.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getMileage().getPassengerMileageRate()));

        // Business-count group: seven values, with the peak count going to
        // statisTotalFastigumNumber.
        statisTotalNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getTotalBusiness()));
        statisTotalCashNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getCashBusiness()));
        statisTotalWrongCashNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getCardBusiness()));
        statisTotalDayshiftNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getDayBusiness()));
        statisTotalNightshiftNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getNightBusiness()));
        statisTotalFastigumNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getPeakBusiness()));
        statisTotalDailybicycleNumber.setText(NumberFormatUtil.formatCount(companyMonthResponse.getCompanyMonthOperating().getBusiness().getAvgCarBusiness()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound fields. Any code that touches them after this point would hit
        // null views.
        unbinder.unbind();
    }

    /**
     * These are the three containers whose clicks the binder forwards here.
     */
    @OnClick({R.id.layout_income, R.id.layout_mileage, R.id.layout_number})
    public void onViewClicked(View view) {
        // Each branch builds the same intent and differs only in the type code. The host list is
        // cast to Serializable, so getStatisticsList must return a serializable list or the cast
        // throws.
        Intent intent = new Intent(getContext(),CartogramActivity.class);
        switch (view.getId()) {
            case R.id.layout_income:

                // Type 1 is income, 2 is mileage and 3 is business counts, matching the container
                // tapped.
                intent.putExtra("type",1);
                intent.putExtra("list", (Serializable) ((ReportManagementActivity)getActivity()).getStatisticsList());
                startActivity(intent);
                break;
            case R.id.layout_mileage:
                intent.putExtra("type",2);
                intent.putExtra("list", (Serializable) ((ReportManagementActivity)getActivity()).getStatisticsList());
                startActivity(intent);
                break;
            case R.id.layout_number:
                intent.putExtra("type",3);
                intent.putExtra("list", (Serializable) ((ReportManagementActivity)getActivity()).getStatisticsList());
                startActivity(intent);
                break;
        }
    }
}
