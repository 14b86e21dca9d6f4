/*
 * Binds OperateInfo trip records to item_car_detail rows. Each row shows the plate, the get-off
 * time styled by DateUtil, the company, money, mileage and wait time. The holder calls the base
 * bindData and findViews before its own work, and the numeric fields are shown through string
 * concatenation.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.OperateInfo;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class OperateInfoAdapter extends ArrayRecyclerAdapter<OperateInfo> {

    public OperateInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<OperateInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new OperateInfoViewHolder(parent);
    }

    private class OperateInfoViewHolder extends BaseViewHolder<OperateInfo> {

        TextView carNameView;
        TextView timeView;
        TextView companyView;
        TextView moneyView;
        TextView mileageView;
        TextView waitView;

        public OperateInfoViewHolder(ViewGroup parent) {
            // Rows use the item_car_detail layout.
            super(parent, R.layout.item_car_detail);
        }

        @Override
        public void bindData(OperateInfo operateInfo) {
            bind(operateInfo);
        }

        public void bind(OperateInfo operateInfo) {
            // The base bindData runs before any view is filled.
            super.bindData(operateInfo);
            carNameView.setText(operateInfo.getCarNo());
            // The get-off time is shown through DateUtil.toStyledTime rather than as its raw
            // value.
            timeView.setText(DateUtil.toStyledTime(operateInfo.getGetOffTime()));
            companyView.setText(operateInfo.getCompanyName());
            // Empty-string concatenation turns these values into text, so setText never treats
            // them as resource ids.
            moneyView.setText(operateInfo.getMoney()+"");
            mileageView.setText(operateInfo.getMileage()+"");
            waitView.setText(operateInfo.getWaitTime()+"");
        }

        @Override
        public void findViews() {
            // The base lookups run first, then this holder's own views.
            super.findViews();
            carNameView = (TextView) findViewById(R.id.item_car_name);
            // The view ids do not match the field names: the time goes to item_car_tiem, the
            // company to item_arts_vision and the wait time to item_car_date.
            timeView = (TextView) findViewById(R.id.item_car_tiem);
            companyView = (TextView) findViewById(R.id.item_arts_vision);
            moneyView = (TextView) findViewById(R.id.item_car_money);
            mileageView = (TextView) findViewById(R.id.item_car_mileage);
            waitView = (TextView) findViewById(R.id.item_car_date);
        }
    }
}
