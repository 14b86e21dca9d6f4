/*
 * Wires the views of VehicleMonitoringActivity's layout into that activity's fields, and sends
 * taps on the back view and the cancel-search view to its onViewClicked method. bind creates a
 * BindingUnbinder, whose constructor does every lookup against the given source. It also keeps the
 * two clickable views so their listeners can be removed later. unbind nulls each bound field,
 * detaches both listeners and drops its target, so a binding can be cleared only once.
 */
package net.dorlevik.carmanager.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.widget.refreshrecyclerview.RefreshRecyclerView;

/**
 * Holds no state of its own: every call to bind builds a fresh BindingUnbinder for the given
 * target, and the caller keeps that object to clear the binding later.
 */
public class VehicleMonitoringActivity$$ViewBinder<T extends VehicleMonitoringActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new BindingUnbinder<>(target, finder, source);
    }

    /**
     * Owns one binding between a target activity and the views found in source; a null target
     * marks the binding as already cleared.
     */
    protected static class BindingUnbinder<T extends net.dorlevik.carmanager.activity.VehicleMonitoringActivity> implements Unbinder {
        protected T target;

        /**
         * Kept apart from target.titleLeft so unbind can still remove the click listener after the
         * target's field is nulled.
         */
        private View titleLeftView;

        private View cancelSearchView;

        /**
         * The lookups fail at bind time when a view id is absent from source or its view is not of
         * the expected class; the quoted strings name the field in that failure message.
         */
        protected BindingUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.titleText = finder.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
            View view;
            // The view is fetched untyped first, because the same instance is cast into the field,
            // remembered for unbind and given the click listener.
            view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft' and method 'onViewClicked'");
            target.titleLeft = (ImageView) finder.castView(view, R.id.title_left, "field 'titleLeft'");
            titleLeftView = view;
            // The debouncing listener drops repeated taps that arrive before the previous click
            // has been handled, then forwards the tapped view to onViewClicked.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });

            target.titleRight = finder.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", ImageView.class);
            target.editextCarNo = finder.findRequiredViewAsType(source, R.id.editext_car_no, "field 'editextCarNo'", EditText.class);
            // Cancel-search follows the same three steps as title_left, and both listeners call
            // the one onViewClicked method, which tells them apart by view id.
            view = finder.findRequiredView(source, R.id.cancel_search, "field 'cancelSearch' and method 'onViewClicked'");
            target.cancelSearch = (TextView) finder.castView(view, R.id.cancel_search, "field 'cancelSearch'");
            cancelSearchView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View clickedView) {
                    target.onViewClicked(clickedView);
                }
            });

            target.searchView = finder.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", LinearLayout.class);
            target.alarmList = finder.findRequiredViewAsType(source, R.id.alarm_list, "field 'alarmList'", RefreshRecyclerView.class);
            target.emptyView = finder.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LinearLayout.class);
            target.vehicleCarNo = finder.findRequiredViewAsType(source, R.id.vehicle_car_no, "field 'vehicleCarNo'", TextView.class);
            target.company = finder.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
            target.driverName = finder.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
            target.driverPhone = finder.findRequiredViewAsType(source, R.id.driver_phone, "field 'driverPhone'", TextView.class);
            target.certificateId = finder.findRequiredViewAsType(source, R.id.certificate_id, "field 'certificateId'", TextView.class);
            target.gpsTime = finder.findRequiredViewAsType(source, R.id.gps_time, "field 'gpsTime'", TextView.class);
            target.speed = finder.findRequiredViewAsType(source, R.id.speed, "field 'speed'", TextView.class);
            target.longitude = finder.findRequiredViewAsType(source, R.id.longitude, "field 'longitude'", TextView.class);
            target.latitude = finder.findRequiredViewAsType(source, R.id.latitude, "field 'latitude'", TextView.class);
            target.accState = finder.findRequiredViewAsType(source, R.id.acc_state, "field 'accState'", TextView.class);
            target.isLocate = finder.findRequiredViewAsType(source, R.id.is_locate, "field 'isLocate'", TextView.class);
            target.direction = finder.findRequiredViewAsType(source, R.id.direction, "field 'direction'", TextView.class);
            target.address = finder.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
            target.bottomLayout = finder.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second call to unbind lands here, because the first call sets this.target to null
            // at its end.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.titleText = null;
            target.titleLeft = null;
            target.titleRight = null;
            target.editextCarNo = null;
            target.cancelSearch = null;
            target.searchView = null;
            target.alarmList = null;
            target.emptyView = null;
            target.vehicleCarNo = null;
            target.company = null;
            target.driverName = null;
            target.driverPhone = null;
            target.certificateId = null;
            target.gpsTime = null;
            target.speed = null;
            target.longitude = null;
            target.latitude = null;
            target.accState = null;
            target.isLocate = null;
            target.direction = null;
            target.address = null;
            target.bottomLayout = null;

            // Both listeners are removed before the kept views are released, so the anonymous
            // listeners no longer hold the target activity.
            titleLeftView.setOnClickListener(null);
            titleLeftView = null;
            cancelSearchView.setOnClickListener(null);
            cancelSearchView = null;

            // Clearing target last makes any later unbind fail at the null check above.
            this.target = null;
        }
    }
}
