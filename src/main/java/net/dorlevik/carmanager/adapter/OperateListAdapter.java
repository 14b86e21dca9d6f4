/*
 * Lists operation records with the plate, company, amount, mileage, trip duration and boarding
 * time. Each bind builds every label by joining a string resource with a value from OperateInfo.
 * The label text therefore comes from resources and only the values come from the record. The
 * holder looks up its six views once in findViews.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.OperateInfo;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class OperateListAdapter extends ArrayRecyclerAdapter<OperateInfo> {

    public OperateListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<OperateInfo> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new OperateInfoViewHolder(viewGroup);
    }

    private class OperateInfoViewHolder extends BaseViewHolder<OperateInfo> {

        OperateInfoViewHolder(ViewGroup container) {
            super(container, R.layout.item_operate_info);
        }

        @Override
        public void bindData(OperateInfo info) {
            bindInfo(info);
        }

        TextView carNoView;
        TextView companyView;
        TextView moneyView;
        TextView mileageView;
        TextView durationView;
        TextView timeView;

        public void bindInfo(final OperateInfo info) {
            carNoView.setText(info.getCarNo());
            companyView.setText(String.format("%s%s", OperateListAdapter.this.getContext().getString(R.string.car_company), info.getCompanyName()));
            // The amount is shown unscaled, exactly as getMoney returns it, between the amount
            // label and the unit string.
            moneyView.setText(String.format("%s%s%s", OperateListAdapter.this.getContext().getString(R.string.pay_amount_short), info.getMoney(),OperateListAdapter.this.getContext().getString(R.string.operation_amount_unit)));
            // Mileage goes through AlarmUtils.formatSpeed and gets a literal "KM" suffix, so
            // whatever that formatter returns is shown as kilometres.
            mileageView.setText(String.format("%s%sKM", OperateListAdapter.this.getContext().getString(R.string.order_mileage_short), AlarmUtils.formatSpeed(info.getMileage())));
            // Boarding time is formatted by AlarmUtils.formatAlarmTime, while the duration below
            // uses formatDuration on both times.
            timeView.setText(AlarmUtils.formatAlarmTime(DateUtil.parseDateTime(info.getGetOnTime())));
            // Duration runs from get-on to get-off time. Both strings are parsed here, and get-on
            // time is parsed a second time, after the time view above.
            durationView.setText(String.format("%s%s", OperateListAdapter.this.getContext().getString(R.string.order_travel_time), AlarmUtils.formatDuration(DateUtil.parseDateTime(info.getGetOnTime()), DateUtil.parseDateTime(info.getGetOffTime()))));

        }

        /**
         * Looks up the six views that bindInfo uses. An id missing from item_operate_info gives
         * null here, since findViewById returns null when nothing matches.
         */
        @Override
        public void findViews() {
            carNoView = (TextView) findViewById(R.id.car_no);
            companyView = (TextView) findViewById(R.id.company);
            moneyView = (TextView) findViewById(R.id.money);
            mileageView = (TextView) findViewById(R.id.mileage);
            durationView = (TextView) findViewById(R.id.duration);
            timeView = (TextView) findViewById(R.id.time);
        }
    }
}
