/*
 * Builds the report screen's view bindings: it looks up each view by id in `source`, casts and
 * stores it in the activity's fields, and routes clicks on the back and date views to
 * `target.onViewClicked`. `BindingUnbinder` does all of this in its constructor and keeps the
 * target and the two clickable views. `unbind` later nulls every field, detaches both listeners
 * and drops the target, so it can run only once per binding.
 */
package net.dorlevik.carmanager.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.dorlevik.carmanager.R;

/**
 * Entry point for binding: every call creates a fresh `BindingUnbinder`, and the returned object
 * is the only way to undo that binding.
 */
public class ReportManagementActivity$$ViewBinder<T extends ReportManagementActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }

    /**
     * Holds the bound target plus the two views that got listeners, since `unbind` needs those
     * views again to detach them.
     */
    protected static class BindingUnbinder<T extends ReportManagementActivity> implements Unbinder {
        protected T target;

        private View marketingBackView;
        private View marketingDateView;

        protected BindingUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            View view;
            // The description string names both the field and the click method, so a missing view
            // reports both uses; the view is kept as a plain `View` so a listener can be attached
            // after the cast.
            view = finder.findRequiredView(source, R.id.marketing_back, "field 'marketingBack' and method 'onViewClicked'");
            target.marketingBack = (ImageView) finder.castView(view, R.id.marketing_back, "field 'marketingBack'");
            marketingBackView = view;
            // The debouncing listener drops rapid repeat clicks; both clickable views call the
            // same `onViewClicked`, which tells them apart by view id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.companyName = finder.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
            view = finder.findRequiredView(source, R.id.marketing_date, "field 'marketingDate' and method 'onViewClicked'");
            target.marketingDate = (TextView) finder.castView(view, R.id.marketing_date, "field 'marketingDate'");
            marketingDateView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            target.totalMoney = finder.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
            target.totalDistance = finder.findRequiredViewAsType(source, R.id.total_distance, "field 'totalDistance'", TextView.class);
            target.totalDegree = finder.findRequiredViewAsType(source, R.id.total_degree, "field 'totalDegree'", TextView.class);
            target.marketingTablayout = finder.findRequiredViewAsType(source, R.id.marketing_tablayout, "field 'marketingTablayout'", TabLayout.class);
            target.marketingViewpager = finder.findRequiredViewAsType(source, R.id.marketing_viewpager, "field 'marketingViewpager'", ViewPager.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means `unbind` already ran, so a second call fails instead of touching
            // views that were already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.marketingBack = null;
            target.companyName = null;
            target.marketingDate = null;
            target.totalMoney = null;
            target.totalDistance = null;
            target.totalDegree = null;
            target.marketingTablayout = null;
            target.marketingViewpager = null;

            // Listeners are removed before the references are dropped, so the views stop calling
            // into the activity after unbinding.
            marketingBackView.setOnClickListener(null);
            marketingBackView = null;
            marketingDateView.setOnClickListener(null);
            marketingDateView = null;

            // Clearing the target last is what lets the check above catch a repeated call.
            this.target = null;
        }
    }
}
