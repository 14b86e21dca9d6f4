/*
 * Lists operation totals per company, showing the company, amount and mileage. The labels here are
 * literal Chinese strings, not resources. The numbers are scaled with integer division before they
 * are displayed.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.OperateStatistics;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class OperateStatisticsAdapter extends ArrayRecyclerAdapter<OperateStatistics> {

    public OperateStatisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<OperateStatistics> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new OperateStatisticsViewHolder(viewGroup);
    }

    private class OperateStatisticsViewHolder extends BaseViewHolder<OperateStatistics> {

        OperateStatisticsViewHolder(ViewGroup container) {
            super(container, R.layout.item_operate_statistics);
        }

        @Override
        public void bindData(OperateStatistics statistics) {
            bindStatistics(statistics);
        }

        TextView carNoView;
        TextView companyView;
        TextView moneyView;
        TextView mileageView;
        TextView detailView;
        TextView footerView;

        public void bindStatistics(final OperateStatistics statistics) {
            companyView.setText(String.format("公司：%s", statistics.getCompanyName()));
            // Money is divided by 100 with integer division, so the remainder is dropped: 12345
            // shows as 123.
            moneyView.setText(String.format("金额：%s元", statistics.getMoney().longValue() / 100));
            // Mileage is divided by 1000 the same way, so 2500 shows as 2 KM and any value under
            // 1000 shows as 0.
            mileageView.setText(String.format("里程：%sKM", statistics.getMileage().longValue() / 1000));

        }

        /**
         * Only company, money and mileage are looked up, matching what bindStatistics sets.
         */
        @Override
        public void findViews() {
            companyView = (TextView) findViewById(R.id.company);
            moneyView = (TextView) findViewById(R.id.money);
            mileageView = (TextView) findViewById(R.id.mileage);

        }
    }
}
