/*
 * Lists alarm types as rows showing an icon, a count and a description, and hands the clicked
 * row's AlarmType to a listener. An entry whose alarm type is -1 gets a fixed local icon and no
 * count. Every other entry loads its large icon from the server base URL through Glide and shows
 * its alarm count.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.custom.MarqueeText;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.http.ApiClient;

public class AlarmSettingsAdapter extends RecyclerView.Adapter<AlarmSettingsAdapter.AlarmSettingsViewHolder> {

    private List<AlarmType> items;

    /**
     * This only swaps the list and does not notify, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<AlarmType> items) {
        this.items = items;
    }

    private Context context;
    protected OnItemClickListener listener;

    public AlarmSettingsAdapter(Context context, List<AlarmType> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public AlarmSettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alarm_settings_item, parent, false);
        return new AlarmSettingsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlarmSettingsViewHolder holder, final int position) {
        // The listener field is read at click time, so a listener set after the rows were bound
        // still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(items.get(position));
                }
            }
        });

        // The -1 type marks the entry that stands for all alarms; its count is left blank.
        if (items.get(position).getAlarmType() == -1) {
            holder.countView.setText("");
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.icn_alarm_all));
        } else {
            // With no large icon the image view is emptied, so a recycled row keeps no earlier
            // icon.
            if (items.get(position).getLargeIcon() != null) {
                // The icon path is relative and is joined to ApiClient.baseUrl.
                String iconUrl = ApiClient.baseUrl + items.get(position).getLargeIcon();
                // The fixed signature string is part of the cache key, so cached icons are reused
                // across loads. The error drawable is shown if loading fails.
                Glide.with(context).load(iconUrl)
                        .priority(Priority.NORMAL)
                        .error(R.mipmap.icon_default_large)
                        .signature(new ObjectKey("1.3.2")).into(holder.iconView);
            } else {
                Glide.with(context).clear(holder.iconView);
                holder.iconView.setImageDrawable(null);
            }
            // The count is turned into text by string concatenation; a plain int passed to setText
            // would be read as a resource id.
            holder.countView.setText("" + items.get(position).getAlarmCount());
        }
        holder.descView.setText(items.get(position).getAlarmDesc());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The setter takes the raw type, so onItemClick receives Object, which is always an AlarmType
     * here.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class AlarmSettingsViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView countView;
        private MarqueeText descView;

        public AlarmSettingsViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.item_image);
            this.countView = (TextView) itemView.findViewById(R.id.item_count);
            this.descView = (MarqueeText) itemView.findViewById(R.id.item_text);
        }
    }
}
