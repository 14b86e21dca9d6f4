/*
 * Backs a ListView with a list of CarInfo, showing each car's number in a row. Row views are
 * reused, and each row keeps its text view in a holder stored as the view's tag.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;

public class CarInfoAdapter extends BaseAdapter {

    private List<CarInfo> cars;
    private Context context;

    public CarInfoAdapter(List<CarInfo> array, Context context) {
        this.cars = array;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows; getItem and getView still assume a non-null list.
        return cars == null ? 0 : cars.size();
    }

    @Override
    public Object getItem(int position) {
        return cars.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarViewHolder holder;
        // A holder is made only when a row is first inflated; reused rows get it back from the tag
        // instead of searching for the view again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_car_search, null);
            holder = new CarViewHolder();
            holder.carNoView = (TextView) convertView.findViewById(R.id.item_car_search_carNo);
            convertView.setTag(holder);
        } else {
            holder = (CarViewHolder) convertView.getTag();
        }
        CarInfo info = cars.get(position);
        holder.carNoView.setText(info.getCarNo());
        return convertView;
    }

    static class CarViewHolder {
        public TextView carNoView;
    }
}
