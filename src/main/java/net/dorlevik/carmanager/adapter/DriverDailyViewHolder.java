/*
 * Holds one row of a driver's daily operating figures: name, total mileage, mileage, count and
 * income. It extends RecyclerView.ViewHolder directly, so views are looked up once in the
 * constructor rather than through a findViews hook.
 */
package net.dorlevik.carmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.DriverDailyOperating;

public class DriverDailyViewHolder extends RecyclerView.ViewHolder{
    private TextView driverNameView;
    private TextView totalMileageView;
    private TextView mileageView;
    private TextView countView;
    private TextView incomeView;
    /**
     * The item view must contain all five ids. Otherwise a field stays null and bindOperating
     * throws NullPointerException.
     */
    public DriverDailyViewHolder(View itemView) {
        super(itemView);
        driverNameView = (TextView) itemView.findViewById(R.id.driver_name);
        totalMileageView = (TextView) itemView.findViewById(R.id.total_mileage);
        mileageView = (TextView) itemView.findViewById(R.id.mileage);
        countView = (TextView) itemView.findViewById(R.id.count);
        incomeView = (TextView) itemView.findViewById(R.id.income);
    }

    /**
     * Each getter's result goes straight to setText without conversion or null handling.
     */
    public void bindOperating(DriverDailyOperating operating){
        driverNameView.setText(operating.getDriverName());
        totalMileageView.setText(operating.getTotalMileage());
        mileageView.setText(operating.getMileage());
        countView.setText(operating.getCount());
        incomeView.setText(operating.getIncome());
    }
}
