/*
 * Lists photo counts per capture reason. Each row turns the reason code into a name through
 * PhotoTypeUtil and appends the photo unit string to the count.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.PhotoStatistics;
import net.dorlevik.carmanager.util.PhotoTypeUtil;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

public class StatisticsAdapter extends ArrayRecyclerAdapter<PhotoStatistics> {

    public StatisticsAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder<PhotoStatistics> onCreateBaseViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoStatisticsViewHolder(viewGroup);
    }

    private class PhotoStatisticsViewHolder extends BaseViewHolder<PhotoStatistics> {

        PhotoStatisticsViewHolder(ViewGroup container) {
            super(container, R.layout.item_photo_statistics);
        }

        private TextView reasonView;
        private TextView countView;

        @Override
        public void bindData(PhotoStatistics statistics) {
            bindStatistics(statistics);
        }

        public void bindStatistics(final PhotoStatistics statistics) {
            // The reason name is resolved with the adapter's context, so it follows that context's
            // resources.
            reasonView.setText(PhotoTypeUtil.getReasonName(StatisticsAdapter.this.getContext(), statistics.getReason()));
            // The count is concatenated directly with the unit, with no number formatting, so a
            // count of 5 shows as 5 followed by the unit.
            countView.setText(statistics.getCount() + StatisticsAdapter.this.getContext().getString(R.string.photo_unit));
        }

        @Override
        public void findViews() {
            reasonView = (TextView) findViewById(R.id.reason);
            countView = (TextView) findViewById(R.id.count);
        }
    }
}
