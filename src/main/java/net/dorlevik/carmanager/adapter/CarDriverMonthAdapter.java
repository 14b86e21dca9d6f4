/*
 * Lists per-driver monthly operating figures from CarDriverMonthOperating items. Each row shows
 * driver name, total mileage, mileage, empty mileage, count and income. inflateViewHolder looks up
 * the views once and stores them on the holder, so binding only sets text. The list passed in is
 * held by reference and read for every count and bind.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarDriverMonthOperating;

/**
 * using RecyclerView create ListView
 */

public class CarDriverMonthAdapter extends RecyclerView.Adapter {

    /**
     * Created once from the constructor's context and reused for every row.
     */
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes to it show only after the matching notify call on the adapter.
     */
    private List<CarDriverMonthOperating> months;

    public CarDriverMonthAdapter(Context context, List<CarDriverMonthOperating> months) {
        inflater = LayoutInflater.from(context);
        this.months = months;
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is passed along but does not select a layout.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CarDriverMonthViewHolder.
        bindViewHolder((CarDriverMonthViewHolder) holder, position);
    }

    public CarDriverMonthViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false. The row gets the parent's layout
        // params, and RecyclerView attaches it itself.
        View v = inflater.inflate(R.layout.item_car_driver_month, parent, false);
        CarDriverMonthViewHolder holder = new CarDriverMonthViewHolder(v);
        holder.driverNameView = (TextView) v.findViewById(R.id.driver_name);
        holder.totalMileageView = (TextView) v.findViewById(R.id.total_mileage);
        holder.mileageView = (TextView) v.findViewById(R.id.mileage);
        holder.emptyMileageView = (TextView) v.findViewById(R.id.empty_mileage);
        holder.countView = (TextView) v.findViewById(R.id.count);
        holder.incomeView = (TextView) v.findViewById(R.id.income);
        return holder;
    }

    public void bindViewHolder(CarDriverMonthViewHolder holder, int position) {
        // Each field reads the entry at this position again from the shared list.
        holder.driverNameView.setText(months.get(position).getDriverName());
        holder.totalMileageView.setText(months.get(position).getTotalMileage());
        holder.mileageView.setText(months.get(position).getMileage());
        holder.emptyMileageView.setText(months.get(position).getEmptyMileage());
        holder.countView.setText(months.get(position).getCount());
        holder.incomeView.setText(months.get(position).getIncome());
    }

    public class CarDriverMonthViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private fields, filled by inflateViewHolder right after the holder is built.
         */
        TextView driverNameView;
        TextView totalMileageView;
        TextView mileageView;
        TextView emptyMileageView;
        TextView countView;
        TextView incomeView;

        public CarDriverMonthViewHolder(View itemView) {
            super(itemView);
        }
    }
}
