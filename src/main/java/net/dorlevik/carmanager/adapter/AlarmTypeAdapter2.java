/*
 * Deprecated adapter that binds AlarmType items to alarm_settings_item rows. Each row shows a
 * large icon fetched from the server, the alarm count and a MarqueeText description. Each bind
 * first clears any Glide request on the icon view, so a reused row neither keeps the previous
 * item's icon nor receives its late result.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.custom.MarqueeText;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.http.ApiClient;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

@Deprecated
public class AlarmTypeAdapter2 extends ArrayRecyclerAdapter<AlarmType> {

    public AlarmTypeAdapter2(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AlarmType> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AlarmTypeViewHolder(parent);
    }

    private class AlarmTypeViewHolder extends BaseViewHolder<AlarmType> {

        private ImageView iconView;
        private TextView countView;
        private MarqueeText descView;

        AlarmTypeViewHolder(ViewGroup parent) {
            // Rows use the alarm_settings_item layout.
            super(parent, R.layout.alarm_settings_item);
        }



        @Override
        public void bindData(AlarmType alarmType) {
            bind(alarmType);
        }

        public void bind(AlarmType alarmType) {
            // Type -1 marks an entry with no count. It leaves the count blank and shows no icon,
            // as an entry without a large icon does.
            Glide.with(AlarmTypeAdapter2.this.getContext()).clear(iconView);
            if (alarmType.getAlarmType() == -1) {
                countView.setText("");
            } else {
                if (alarmType.getLargeIcon() != null) {
                    String url = ApiClient.baseUrl + alarmType.getLargeIcon();
                    // The icon path is appended to ApiClient.baseUrl as it stands. A failed load
                    // shows icon_default_large.
                    Glide.with(AlarmTypeAdapter2.this.getContext()).load(url).priority(com.bumptech.glide.Priority.NORMAL).error(R.mipmap.icon_default_large).into(iconView);
                }
                // Empty-string concatenation makes the count text, so setText does not treat it as
                // a resource id.
                countView.setText(alarmType.getAlarmCount() + "");
            }
            // The description is set in both branches, including entries of type -1.
            descView.setText(alarmType.getAlarmDesc());
        }

        @Override
        public void findViews() {
            iconView = (ImageView) itemView.findViewById(R.id.item_image);
            countView = (TextView) itemView.findViewById(R.id.item_count);
            // The cast requires item_text in alarm_settings_item to be a MarqueeText; any other
            // widget throws ClassCastException here.
            descView = (MarqueeText) itemView.findViewById(R.id.item_text);
        }
    }
}
