/*
 * Shows monthly operating figures for a car as title and value rows, one per CarMonthOperating
 * item. Every row has a divider except the last. The holder calls the base class's bindData and
 * findViews before doing its own work.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.http.bean.response.CarMonthOperatingResponse;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class CarMonthOperatingAdapter extends ArrayRecyclerAdapter<CarMonthOperatingResponse.CarMonthOperating> {

    public CarMonthOperatingAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CarMonthOperatingResponse.CarMonthOperating> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CarMonthOperatingViewHolder(parent);
    }

    private class CarMonthOperatingViewHolder extends BaseViewHolder<CarMonthOperatingResponse.CarMonthOperating> {

        TextView titleView;
        TextView valueView;
        View dividerView;

        public CarMonthOperatingViewHolder(ViewGroup parent) {
            // Rows use the item_car_month layout.
            super(parent, R.layout.item_car_month);
        }

        @Override
        public void bindData(CarMonthOperatingResponse.CarMonthOperating operating) {
            bind(operating);
        }

        public void bind(CarMonthOperatingResponse.CarMonthOperating operating){
            // The base bindData runs first, before the views are filled.
            super.bindData(operating);
            titleView.setText(operating.getDesc());
            valueView.setText(operating.getCarData());
            // Example: with 3 items, the row at position 2 hides its divider. GONE frees the
            // divider's space, so the last row is shorter than the others.
            if (getPosition() == CarMonthOperatingAdapter.this.getItemCount() - 1){
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void findViews() {
            // The base lookups run first, then this holder's own views.
            super.findViews();
            titleView = (TextView) findViewById(R.id.item_title);
            valueView = (TextView) findViewById(R.id.item_value);
            dividerView = findViewById(R.id.divider);
        }
    }
}
