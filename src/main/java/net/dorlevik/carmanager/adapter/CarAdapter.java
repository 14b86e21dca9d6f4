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
     * Draws one car row using the item_company layout and shows only the car number.
     */
    private class CarViewHolder extends BaseViewHolder {
        private TextView companyNameView;

        @Override
        public void bindData(Object o) {
            bindCarInfo((CarInfo) o);
        }

        CarViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_company);
        }

        public void bindCarInfo(CarInfo security) {
            // Calls the base bind before filling in the car number text.
            super.bindData(security);
            companyNameView.setText(security.getCarNo());
        }

        @Override
        public void findViews() {
            companyNameView = (TextView) findViewById(R.id.item_companyName);
        }
    }
}
