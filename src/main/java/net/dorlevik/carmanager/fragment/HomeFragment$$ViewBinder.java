/*
 * Finds each view that HomeFragment needs in a layout source and stores it in the matching field,
 * then clears those fields again on request. bind creates a Binding, whose constructor fills all
 * seventeen fields in one pass. The Unbinder it returns nulls the same fields and may be used only
 * once.
 */
package net.dorlevik.carmanager.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.widget.ShareView;

/**
 * 自动生成类，请勿手动修改
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {

    /**
     * All lookup work runs in the Binding constructor. When this returns, every field is filled,
     * or a required lookup has already failed with an exception.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new Binding<>(target, finder, source);
    }

    /**
     * Keeps a reference to the fragment whose fields were filled, so unbind knows which object to
     * clear. The reference becomes null once unbind has run.
     */
    protected static class Binding<T extends HomeFragment> implements Unbinder {

        protected T target;

        /**
         * Each lookup passes the field's name as text that the finder uses when it reports a
         * missing or wrongly typed view. The lookups do not depend on each other, so their order
         * does not matter.
         */
        protected Binding(final T target, Finder finder, Object source) {
            this.target = target;

            target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
            target.titleLeft = finder.findRequiredViewAsType(source, R.id.title_left, "field 'titleLeft'", ImageView.class);
            target.titleRight = finder.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageView.class);
            target.onlineText = finder.findRequiredViewAsType(source, R.id.online_text, "field 'onlineText'", TextView.class);
            target.offText = finder.findRequiredViewAsType(source, R.id.off_text, "field 'offText'", TextView.class);
            target.alarmText = finder.findRequiredViewAsType(source, R.id.alarm_text, "field 'alarmText'", TextView.class);
            target.callText = finder.findRequiredViewAsType(source, R.id.call_text, "field 'callText'", TextView.class);
            target.renewDate = finder.findRequiredViewAsType(source, R.id.renew_date, "field 'renewDate'", TextView.class);
            target.combinedChart = finder.findRequiredViewAsType(source, R.id.combinedChart, "field 'combinedChart'", CombinedChart.class);
            // This is the only lookup without a type argument, so the field receives a plain View.
            target.combinedChart_loading = finder.findRequiredView(source, R.id.combinedChart_loading, "field 'combinedChart_loading'");
            target.pieDate = finder.findRequiredViewAsType(source, R.id.pie_Date, "field 'pieDate'", TextView.class);
            target.pieChart = finder.findRequiredViewAsType(source, R.id.pieChart, "field 'pieChart'", PieChart.class);
            target.nullCount = finder.findRequiredViewAsType(source, R.id.null_count, "field 'nullCount'", TextView.class);
            target.kong = finder.findRequiredViewAsType(source, R.id.kong, "field 'kong'", LinearLayout.class);
            target.zhongCount = finder.findRequiredViewAsType(source, R.id.zhong_count, "field 'zhongCount'", TextView.class);
            target.swiperefresh = finder.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
            target.mShareView = finder.findRequiredViewAsType(source, R.id.share_view, "field 'mShareView'", ShareView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind on the same Binding fails here instead of silently doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            // Nulling every view field lets the views be collected after the fragment's view is
            // destroyed, while the fragment object itself stays alive.
            target.titleText = null;
            target.titleLeft = null;
            target.titleRight = null;
            target.onlineText = null;
            target.offText = null;
            target.alarmText = null;
            target.callText = null;
            target.renewDate = null;
            target.combinedChart = null;
            target.combinedChart_loading = null;
            target.pieDate = null;
            target.pieChart = null;
            target.nullCount = null;
            target.kong = null;
            target.zhongCount = null;
            target.swiperefresh = null;
            target.mShareView = null;

            // Clearing target last marks this Binding as used up, which the check above relies on.
            this.target = null;
        }
    }

}
