/*
 * Lists the alarm types of one category, each with an icon, a text and an on/off switch. The
 * checked value 2 means on and 1 means off. Each change is written to two places: the adapter's
 * own list, and the category loaded from AlarmDao by categoryId, which is then saved. After that
 * every row is redrawn. checkAll and uncheckAll do the same for every type at once.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.List;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.dao.AlarmDao;
import net.dorlevik.carmanager.dao.bean.AlarmCategory;
import net.dorlevik.carmanager.dao.bean.AlarmType;
import net.dorlevik.carmanager.http.ApiClient;

public class AlarmTypeAdapter extends RecyclerView.Adapter<AlarmTypeAdapter.AlarmTypeViewHolder> {

    private List<AlarmType> types;
    private Context context;
    /**
     * Must be set before checkAll, uncheckAll or any toggle, which all load the category by this
     * category number (AlarmCategory.getCategory()).
     */
    private int categoryId;

    public AlarmTypeAdapter(Context context, List<AlarmType> types) {
        this.context = context;
        this.types = types;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The stored category is set and saved first, then the shown items are set to match, so the
     * redraw shows the saved state.
     */
    public void checkAll() {
        AlarmCategory category = AlarmDao.getAlarmCategory(categoryId);
        for (AlarmType alarmType : category.getAlarmTypes()) {
            alarmType.setChecked(2);
        }
        AlarmDao.saveAlarmCategory(category);
        for (AlarmType type : types) {
            type.setChecked(2);
        }
        notifyDataSetChanged();
    }

    /**
     * Same as checkAll, with 1 (off) in place of 2.
     */
    public void uncheckAll() {
        AlarmCategory category = AlarmDao.getAlarmCategory(categoryId);
        for (AlarmType alarmType : category.getAlarmTypes()) {
            alarmType.setChecked(1);
        }
        AlarmDao.saveAlarmCategory(category);
        for (AlarmType type : types) {
            type.setChecked(1);
        }
        notifyDataSetChanged();
    }

    @Override
    public AlarmTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vehicle_type, parent, false);
        return new AlarmTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AlarmTypeViewHolder holder, final int position) {
        // The icon path is joined to ApiClient.baseUrl; the placeholder shows until the image
        // loads.
        String iconUrl = ApiClient.baseUrl + types.get(position).getIcon();
        Glide.with(context).load(iconUrl).placeholder(R.mipmap.icon_default).signature(new ObjectKey("1.3.2")).into(holder.iconView);
        holder.textView.setText(types.get(position).getAlarmDesc());
        // checked state: 2 = on, 1 = off
        holder.toggleButton.setCheckedImmediatelyNoEvent(types.get(position).getChecked() == 2);
        // The listener is replaced after the state is set. Setting the state with no event keeps
        // the listener from an earlier bind, which holds that row's old position, from firing.
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is the one captured at bind time; notifyDataSetChanged below
                // rebinds rows so it stays current.
                types.get(position).setChecked(isChecked ? 2 : 1);
                AlarmCategory category = AlarmDao.getAlarmCategory(categoryId);
                for (AlarmType alarmType : category.getAlarmTypes()) {
                    // Entries are matched by alarm type code. Turning on the row whose type is 5
                    // sets every entry in the category with type 5 to 2.
                    if (alarmType.getAlarmType() == types.get(position).getAlarmType()) {
                        alarmType.setChecked(isChecked ? 2 : 1);
                    }
                }
                AlarmDao.saveAlarmCategory(category);
                // All rows are redrawn, though only one switch changed.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class AlarmTypeViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView textView;
        private SwitchButton toggleButton;

        AlarmTypeViewHolder(View itemView) {
            super(itemView);
            this.iconView = (ImageView) itemView.findViewById(R.id.item_image);
            this.textView = (TextView) itemView.findViewById(R.id.item_image_text);
            this.toggleButton = (SwitchButton) itemView.findViewById(R.id.item_swithc);
        }
    }
}
