/*
 * Row holder for CarInfo in the item_car_info_2 layout. It shows the plate number with an icon and
 * colour that depend on the ACC state. When the car has an MDT record, it also shows a label
 * followed by that record's ISU id. The constructor is package-private, so only code in this
 * package can create the holder.
 */
package net.dorlevik.carmanager.adapter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.App;
import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarInfo;
import net.dorlevik.carmanager.util.CarHelper;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class CarInfoSecondViewHolder extends BaseViewHolder<CarInfo> {

    TextView carNoView;
    TextView mdtView;

    @Override
    public void bindData(CarInfo carInfo) {
        bind(carInfo);
    }

    CarInfoSecondViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_car_info_2);
    }


    public void bind(CarInfo carInfo) {
        Drawable drawable;
        // The state string is parsed as a long before the ACC test. A null or non-numeric value
        // makes parseLong throw.
        if (CarHelper.isAccOn(Long.parseLong(carInfo.getCarState()))) {
            drawable = App.getInstance().getApplicationContext().getResources().getDrawable(R.mipmap.icon_car_2);
            carNoView.setTextColor(App.getInstance().getResources().getColor(R.color.text_orange));
        } else {
            drawable = App.getInstance().getApplicationContext().getResources().getDrawable(R.mipmap.icn_offline_car);
            carNoView.setTextColor(App.getInstance().getResources().getColor(R.color.bg_gray_dark));
        }
        // The icon is placed to the left of the plate text at its intrinsic size.
        carNoView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        carNoView.setText(carInfo.getCarNo());
        if (carInfo.getMdt() != null) {
            // The label string from resources is joined directly to the id, with no separator
            // added.
            mdtView.setText(String.format("%s%s", App.getInstance().getApplicationContext().getString(R.string.car_mdt_id), carInfo.getMdt().getIsuId()));
        } else {
            // Cleared so a reused holder does not keep the previous car's id.
            mdtView.setText("");
        }
    }

    @Override
    public void findViews() {
        carNoView = (TextView) findViewById(R.id.car_no);
        mdtView = (TextView) findViewById(R.id.mdt);
    }
}
