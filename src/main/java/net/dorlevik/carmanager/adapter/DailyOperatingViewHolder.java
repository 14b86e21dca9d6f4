/*
 * Holder for a daily operating row that shows only the day, reformatted by
 * DateUtil.reformatDateFromDate.
 */
package net.dorlevik.carmanager.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.CarDriverDailyOperating;
import net.dorlevik.carmanager.util.DateUtil;

public class DailyOperatingViewHolder extends RecyclerView.ViewHolder {

    private TextView dayView;

    public DailyOperatingViewHolder(View itemView) {
        super(itemView);
        // Looked up once in the constructor, so bind only sets text.
        dayView = (TextView) itemView.findViewById(R.id.day);
    }

    public void bind(CarDriverDailyOperating operating){
        dayView.setText(DateUtil.reformatDateFromDate(operating.getDay()));
    }
}
