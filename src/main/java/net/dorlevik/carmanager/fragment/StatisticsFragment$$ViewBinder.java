/*
 * Generated-style Butter Knife binder for StatisticsFragment. bind looks up every required view in
 * the source and assigns it to the matching fragment field. It also wires the income, mileage and
 * business containers to the fragment's onViewClicked through debouncing click listeners. The
 * returned unbinder remembers those three containers, so unbind can null the fields and detach the
 * listeners. Each binder is meant to be unbound once: a second unbind throws.
 */
package net.dorlevik.carmanager.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.dorlevik.carmanager.R;

/**
 * All lookups and listener wiring happen in the unbinder's constructor. The returned object is
 * what the fragment keeps and later calls unbind on.
 */
public class StatisticsFragment$$ViewBinder<T extends StatisticsFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new StatisticsUnbinder<T>(target, finder, source);
    }

    /**
     * Holds the target and the three clickable containers between bind and unbind. That is its
     * only state.
     */
    protected static class StatisticsUnbinder<T extends StatisticsFragment> implements Unbinder {
        protected T target;

        /**
         * Kept only so unbind can remove the click listener from this exact view.
         */
        private View incomeClickView;

        private View mileageClickView;

        private View numberClickView;

        /**
         * Each findRequired call throws if the id is missing from the source or has the wrong
         * type, naming the field in the quoted description. A layout change that drops one of
         * these ids therefore fails at bind time, not later.
         */
        protected StatisticsUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            target.statisTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_total_revenue, "field 'statisTotalRevenue'", TextView.class);
            target.statisBicycleDaily = finder.findRequiredViewAsType(source, R.id.statis_bicycle_daily, "field 'statisBicycleDaily'", TextView.class);
            target.statisCashTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_cash_total_revenue, "field 'statisCashTotalRevenue'", TextView.class);
            target.statisWrongTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_wrong_total_revenue, "field 'statisWrongTotalRevenue'", TextView.class);
            target.statisPerkilomterTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_perkilomter_total_revenue, "field 'statisPerkilomterTotalRevenue'", TextView.class);
            target.statisPerhourTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_perhour_total_revenue, "field 'statisPerhourTotalRevenue'", TextView.class);
            target.statisPeakTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_peak_total_revenue, "field 'statisPeakTotalRevenue'", TextView.class);
            target.statisDayshiftTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_dayshift_total_revenue, "field 'statisDayshiftTotalRevenue'", TextView.class);
            target.statisNightshiftTotalRevenue = finder.findRequiredViewAsType(source, R.id.statis_nightshift_total_revenue, "field 'statisNightshiftTotalRevenue'", TextView.class);
            // The container is fetched once as a plain View, then cast for the field. The same
            // object is stored for listener removal, so both refer to one view.
            view = finder.findRequiredView(source, R.id.layout_income, "field 'layoutIncome' and method 'onViewClicked'");
            target.layoutIncome = finder.castView(view, R.id.layout_income, "field 'layoutIncome'");
            incomeClickView = view;
            // Butter Knife's debouncing listener drops repeat clicks that arrive before the
            // previous one is released. Rapid taps therefore start the target activity once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    // All three containers call the same fragment method, which tells them apart
                    // by view id.
                    target.onViewClicked(view);
                }
            });
            target.statisTotalRun = finder.findRequiredViewAsType(source, R.id.statis_total_run, "field 'statisTotalRun'", TextView.class);
            target.statisTotalStatis = finder.findRequiredViewAsType(source, R.id.statis_total_statis, "field 'statisTotalStatis'", TextView.class);
            target.statisTotalEmpty = finder.findRequiredViewAsType(source, R.id.statis_total_empty, "field 'statisTotalEmpty'", TextView.class);
            target.statisTotalCash = finder.findRequiredViewAsType(source, R.id.statis_total_cash, "field 'statisTotalCash'", TextView.class);
            target.statisTotalWrongCash = finder.findRequiredViewAsType(source, R.id.statis_total_wrong_cash, "field 'statisTotalWrongCash'", TextView.class);
            target.statisDailybicycleRun = finder.findRequiredViewAsType(source, R.id.statis_dailybicycle_run, "field 'statisDailybicycleRun'", TextView.class);
            target.statisDailybicycleService = finder.findRequiredViewAsType(source, R.id.statis_dailybicycle_service, "field 'statisDailybicycleService'", TextView.class);
            target.statisUseRatio = finder.findRequiredViewAsType(source, R.id.statis_use_ratio, "field 'statisUseRatio'", TextView.class);
            view = finder.findRequiredView(source, R.id.layout_mileage, "field 'layoutMileage' and method 'onViewClicked'");
            target.layoutMileage = finder.castView(view, R.id.layout_mileage, "field 'layoutMileage'");
            mileageClickView = view;
            // Same pattern as the income container, with the mileage container id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
            target.statisTotalNumber = finder.findRequiredViewAsType(source, R.id.statis_total_number, "field 'statisTotalNumber'", TextView.class);
            target.statisTotalCashNumber = finder.findRequiredViewAsType(source, R.id.statis_total_cash_number, "field 'statisTotalCashNumber'", TextView.class);
            target.statisTotalWrongCashNumber = finder.findRequiredViewAsType(source, R.id.statis_total_wrong_cash_number, "field 'statisTotalWrongCashNumber'", TextView.class);
            target.statisTotalDayshiftNumber = finder.findRequiredViewAsType(source, R.id.statis_total_dayshift_number, "field 'statisTotalDayshiftNumber'", TextView.class);
            target.statisTotalNightshiftNumber = finder.findRequiredViewAsType(source, R.id.statis_total_nightshift_number, "field 'statisTotalNightshiftNumber'", TextView.class);
            target.statisTotalFastigumNumber = finder.findRequiredViewAsType(source, R.id.statis_total_fastigum_number, "field 'statisTotalFastigumNumber'", TextView.class);
            target.statisTotalDailybicycleNumber = finder.findRequiredViewAsType(source, R.id.statis_total_dailybicycle_number, "field 'statisTotalDailybicycleNumber'", TextView.class);
            view = finder.findRequiredView(source, R.id.layout_number, "field 'layoutNumber' and method 'onViewClicked'");
            target.layoutNumber = finder.castView(view, R.id.layout_number, "field 'layoutNumber'");
            numberClickView = view;
            // Same pattern again, for the business-count container.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onViewClicked(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran. Calling it twice is an error, not a no-op.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every bound field drops the fragment's references to views from the
            // destroyed layout, while the fragment itself may live on.
            target.statisTotalRevenue = null;
            target.statisBicycleDaily = null;
            target.statisCashTotalRevenue = null;
            target.statisWrongTotalRevenue = null;
            target.statisPerkilomterTotalRevenue = null;
            target.statisPerhourTotalRevenue = null;
            target.statisPeakTotalRevenue = null;
            target.statisDayshiftTotalRevenue = null;
            target.statisNightshiftTotalRevenue = null;
            target.layoutIncome = null;
            target.statisTotalRun = null;
            target.statisTotalStatis = null;
            target.statisTotalEmpty = null;
            target.statisTotalCash = null;
            target.statisTotalWrongCash = null;
            target.statisDailybicycleRun = null;
            target.statisDailybicycleService = null;
            target.statisUseRatio = null;
            target.layoutMileage = null;
            target.statisTotalNumber = null;
            target.statisTotalCashNumber = null;
            target.statisTotalWrongCashNumber = null;
            target.statisTotalDayshiftNumber = null;
            target.statisTotalNightshiftNumber = null;
            target.statisTotalFastigumNumber = null;
            target.statisTotalDailybicycleNumber = null;
            target.layoutNumber = null;

            // The listeners are anonymous classes that capture target. Removing them breaks that
            // link before the references are dropped.
            incomeClickView.setOnClickListener(null);
            incomeClickView = null;
            mileageClickView.setOnClickListener(null);
            mileageClickView = null;
            numberClickView.setOnClickListener(null);
            numberClickView = null;

            // Clearing target marks this unbinder as spent, which the check at the top relies on.
            this.target = null;
        }
    }
}
