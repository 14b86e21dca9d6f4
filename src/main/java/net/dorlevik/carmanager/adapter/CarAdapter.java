/*
 * Shows a list of CarInfo items, one text line per row holding the car number.
 * onCreateBaseViewHolder makes a CarViewHolder for each new row, using the item_company layout.
 * The holder's bindData passes the item to bindCarInfo, which hands it to the base class's
 * bindData and then writes the car number.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 车辆信息Adapter
 */
public class CarAdapter extends ArrayRecyclerAdapter<CarInfo> {

    public CarAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CarInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CarViewHolder(parent);
    }

    /**
     * As an inner class, each holder keeps a reference to the adapter that created it.
     */
    private class CarViewHolder extends BaseViewHolder<CarInfo> {
        private TextView companyNameView;

        @Override
        public void bindData(CarInfo carInfo) {
            bindCarInfo(carInfo);
        }

        CarViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_company);
        }

        public void bindCarInfo(CarInfo carInfo) {
            // Unlike the other holders here, this one passes the item to the base class's bindData
            // before setting its own text.
            super.bindData(carInfo);
            companyNameView.setText(carInfo.getCarNo());
        }

        @Override
        public void findViews() {
            // bindCarInfo writes to this field, so findViews must have run before any bind, or the
            // call throws NullPointerException.
            companyNameView = (TextView) findViewById(R.id.item_companyName);
        }
    }
}
