/*
 * Binds AlarmType items to alarm-statistics rows. Each row shows the type's small icon fetched
 * from the server, its alarm count and its description. bind depends on the three views that
 * findViews looks up from the row layout.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

/**
 * 处警统计适配器
 */

public class AlarmStatisticsAdapter extends ArrayRecyclerAdapter<AlarmType> {

    public AlarmStatisticsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AlarmType> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AlarmStatisticsViewHolder(parent);
    }

    private class AlarmStatisticsViewHolder extends BaseViewHolder<AlarmType> {
        private ImageView iconView;
        private TextView countView;
        private TextView descView;

        AlarmStatisticsViewHolder(ViewGroup parent) {
            // Layout item_alarm_statistics_vertival supplies item_image, item_count and item_text.
            super(parent, R.layout.item_alarm_statistics_vertival);
        }

        @Override
        public void bindData(AlarmType alarmType) {
            bind(alarmType);
        }

        public void bind(AlarmType alarmType) {
            if (alarmType.getSmallIcon() != null) {
                // The icon path is appended directly to ApiClient.baseUrl, so it must be relative
                // to that base.
                String url = ApiClient.baseUrl + alarmType.getSmallIcon();
                // The fixed ObjectKey signature becomes part of Glide's cache key. Changing it
                // makes Glide treat previously cached icons as different entries and fetch them
                // again. Failed loads show icon_default_small.
                Glide
                        .with(AlarmStatisticsAdapter.this.getContext()).load(url)
                        .priority(com.bumptech.glide.Priority.NORMAL)
                        .error(R.mipmap.icon_default_small)
                        .signature(new com.bumptech.glide.signature.ObjectKey("1.3.2"))
                        .into(iconView);
            }
            // Concatenating with an empty string turns the count into text. TextView.setText with
            // an int would treat the value as a string resource id.
            countView.setText(alarmType.getAlarmCount() + "");
            // The description is shown as given.
            descView.setText(alarmType.getAlarmDesc());
        }

        @Override
        public void findViews() {
            iconView = (ImageView) itemView.findViewById(R.id.item_image);
            countView = (TextView) itemView.findViewById(R.id.item_count);
            descView = (TextView) itemView.findViewById(R.id.item_text);
        }
    }
}
