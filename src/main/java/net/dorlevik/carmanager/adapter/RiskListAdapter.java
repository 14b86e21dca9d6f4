/*
 * Lists risk items with the plate, start time, a coloured level badge and a handling state.
 * bindItem hands level and state styling to two helpers, which pick text, colour and, for the
 * level, a background drawable from resources. Each branch of both helpers sets every attribute it
 * styles, so a rebound row never keeps the previous item's look. The holder looks up its views
 * once in findViews.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.risk.RiskItem;
import net.dorlevik.carmanager.util.DateUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class RiskListAdapter extends ArrayRecyclerAdapter<RiskItem> {

    public RiskListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<RiskItem> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new RiskItemViewHolder(viewGroup);
    }

    private class RiskItemViewHolder extends BaseViewHolder<RiskItem> {

        RiskItemViewHolder(ViewGroup container) {
            super(container, R.layout.item_risk_info);
        }

        @Override
        public void bindData(RiskItem item) {
            bindItem(item);
        }

        TextView carNoView;
        TextView riskTimeView;
        TextView riskLevelView;
        TextView driverNameView;
        TextView stateView;

        public void bindItem(final RiskItem item) {
            carNoView.setText(item.getCarNo());
            riskTimeView.setText(DateUtil.toStyledTime(item.getBeginTime()));
            setLevelText(riskLevelView, item.getLevel());
            // The state view is made visible again on every bind.
            stateView.setVisibility(View.VISIBLE);
            // The intervention count, not a status code, decides the state.
            setStateText(stateView, item.getInterventionsCount());
        }

        @Override
        public void findViews() {
            carNoView = (TextView) findViewById(R.id.car_no);
            riskTimeView = (TextView) findViewById(R.id.risk_time);
            riskLevelView = (TextView) findViewById(R.id.risk_level);
            driverNameView = (TextView) findViewById(R.id.driver_name);
            stateView = (TextView) findViewById(R.id.state);
        }

        /**
         * Only 0 counts as untreated and is shown in red. Any other count, negative ones included,
         * shows as processed in green, so 0 gives untreated and 2 gives processed.
         */
        private void setStateText(TextView textView, int status) {
            if (status == 0) { //未处理
                textView.setText(RiskListAdapter.this.getContext().getString(R.string.risk_item_untreated));
                textView.setTextColor(ContextCompat.getColor(RiskListAdapter.this.getContext(), R.color.risk_red));
            } else {
                textView.setText(RiskListAdapter.this.getContext().getString(R.string.risk_item_processed));
                textView.setTextColor(ContextCompat.getColor(RiskListAdapter.this.getContext(), R.color.risk_green));
            }
        }

        // Unknown levels are shown as red
        private void setLevelText(TextView textView, String level) {
            // Matching is exact and case-sensitive, so "red" or "Orange" take the default branch.
            // level must not be null, because a switch on a null String throws
            // NullPointerException.
            switch (level) {
                case "RED":
                // default shares the RED branch. Its position does not affect matching, since each
                // group ends in break.
                default:
                    textView.setText(RiskListAdapter.this.getContext().getString(R.string.risk_item_level_red));
                    textView.setBackground(ContextCompat.getDrawable(RiskListAdapter.this.getContext(), R.drawable.bg_risk_red));
                    textView.setTextColor(ContextCompat.getColor(RiskListAdapter.this.getContext(), R.color.risk_red));
                    break;
                case "ORANGE":
                    textView.setText(RiskListAdapter.this.getContext().getString(R.string.risk_item_level_orange));
                    textView.setBackground(ContextCompat.getDrawable(RiskListAdapter.this.getContext(), R.drawable.bg_risk_orange));
                    textView.setTextColor(ContextCompat.getColor(RiskListAdapter.this.getContext(), R.color.risk_orange));
                    break;
                case "YELLOW":
                    textView.setText(RiskListAdapter.this.getContext().getString(R.string.risk_item_level_yellow));
                    textView.setBackground(ContextCompat.getDrawable(RiskListAdapter.this.getContext(), R.drawable.bg_risk_yellow));
                    textView.setTextColor(ContextCompat.getColor(RiskListAdapter.this.getContext(), R.color.risk_yellow));
                    break;
            }
        }
    }
}
