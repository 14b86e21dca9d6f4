/*
 * Binds CarInfo items to car rows. The plate number is coloured and given a leading icon depending
 * on whether CarHelper.isAccOn reports the car's state as on. The company name is shown, or "--"
 * when the car has no company. The state arrives as a string and is parsed as a long before the
 * check.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class CarInfoAdapter2 extends ArrayRecyclerAdapter<CarInfo> {

    public CarInfoAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<CarInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new CarInfoViewHolder(parent);
    }

    private class CarInfoViewHolder extends BaseViewHolder<CarInfo> {

        TextView carNoView;
        TextView companyView;
        TextView certificateView;

        CarInfoViewHolder(ViewGroup parent) {
            // Rows use the item_car_info layout.
            super(parent, R.layout.item_car_info);
        }

        @Override
        public void bindData(CarInfo carInfo) {
            bind(carInfo);
        }

        public void bind(CarInfo carInfo) {
            Drawable drawable;
            // A null or non-numeric state string makes Long.parseLong throw, so the bind fails for
            // that row.
            if (CarHelper.isAccOn(Long.parseLong(carInfo.getCarState()))) {
                // Drawables and colours come from the application instance rather than the
                // adapter's context.
                drawable = App.getInstance().getApplicationContext().getResources().getDrawable(R.mipmap.icon_car_2);
                carNoView.setTextColor(App.getInstance().getResources().getColor(R.color.text_orange));
            } else {
                drawable = App.getInstance().getApplicationContext().getResources().getDrawable(R.mipmap.icn_offline_car);
                carNoView.setTextColor(App.getInstance().getResources().getColor(R.color.bg_gray_dark));
            }
            // The icon is placed to the left of the plate text at its intrinsic size.
            carNoView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            carNoView.setText(carInfo.getCarNo());
            if (carInfo.getCompany() != null) {
                companyView.setText(carInfo.getCompany().getCompName());
            } else {
                // Setting the placeholder also replaces any name left from a reused row.
                companyView.setText("--");
            }
        }

        @Override
        public void findViews() {
            carNoView = (TextView) findViewById(R.id.car_no);
            companyView = (TextView) findViewById(R.id.company);
            certificateView = (TextView) findViewById(R.id.certificate_id);
        }
    }
}
