/*
 * Deprecated adapter that binds AlarmSummary items to alarm rows. Each row shows the plate number
 * and a count summary built by AlarmUtils. It also shows a level label and background, both chosen
 * from the score, and an icon taken from the first key of the alarm-count map. The divider under
 * the last row is hidden by comparing the holder position with the size of the adapter's full data
 * list.
 */
package net.dorlevik.carmanager.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.dorlevik.carmanager.R;
import net.dorlevik.carmanager.bean.AlarmSummary;
import net.dorlevik.carmanager.util.AlarmUtils;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.ArrayRecyclerAdapter;
import net.dorlevik.carmanager.widget.refreshrecyclerview.listener.BaseViewHolder;

@Deprecated
public class AlarmSummaryAdapter extends ArrayRecyclerAdapter<AlarmSummary> {

    public AlarmSummaryAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<AlarmSummary> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new AlarmSummaryViewHolder(parent);
    }

    private class AlarmSummaryViewHolder extends BaseViewHolder<AlarmSummary> {
        private ImageView typeIconView;
        private TextView contentView;
        private TextView carNoView;
        private TextView levelView;
        private View dividerView;

        AlarmSummaryViewHolder(ViewGroup parent) {
            // Rows use the item_alarm_security layout.
            super(parent, R.layout.item_alarm_security);
        }

        @Override
        public void bindData(AlarmSummary summary) {
            bind(summary);
        }

        public void bind(AlarmSummary summary) {
            carNoView.setText(summary.getCarNo());
            // AlarmUtils builds the count text from the whole summary, not only from the map.
            contentView.setText(AlarmUtils.summarizeAlarmCounts(summary));
            // INVISIBLE hides the divider but keeps its space, so the last row stays the same
            // height as the others.
            if (getPosition() == AlarmSummaryAdapter.this.getAllData().size() - 1) {
                dividerView.setVisibility(View.INVISIBLE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }
            // Label and background come from the same score, so the text and its colour stay in
            // step.
            levelView.setText(AlarmUtils.alarmLevelText(summary.getScore()));
            levelView.setBackground(ContextCompat.getDrawable(AlarmSummaryAdapter.this.getContext(), AlarmUtils.alarmBackgroundRes(summary.getScore())));
            // The icon comes from the first non-null key of the count map, parsed as an integer.
            // Which key is first depends on the map's iteration order, and an empty or all-null
            // map gives null here, and no icon.
            String firstType = firstNonNullKey(summary.getAlarmCount());
            // Integer.valueOf throws NumberFormatException when the key is not an integer string.
            // Keys must therefore be numeric alarm type codes.
            typeIconView.setImageDrawable(firstType == null ? null : ContextCompat.getDrawable(AlarmSummaryAdapter.this.getContext(), AlarmUtils.alarmIconRes(Integer.valueOf(firstType), 0)));
        }

        @Override
        public void findViews() {
            levelView = (TextView) findViewById(R.id.alarm_level);
            carNoView = (TextView) findViewById(R.id.car_no);
            contentView = (TextView) findViewById(R.id.alarm_content);
            typeIconView = (ImageView) findViewById(R.id.iv_alarm_type);
            dividerView = findViewById(R.id.divide);

        }

        /**
         * firstKey is overwritten with each key until a non-null one breaks the loop. When every
         * key is null, it therefore ends as the last key seen, which is null. For example, a
         * sorted map with keys "3" and "5" gives "3". A HashMap gives whichever non-null key its
         * iteration order reaches first.
         */
        public <K, V> K firstNonNullKey(Map<K, V> map) {
            Set<Map.Entry<K, V>> entrySet = map.entrySet();
            K firstKey = null;
            for (Iterator<Map.Entry<K, V>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry<K, V> next = iterator.next();
                firstKey = next.getKey();
                if (firstKey != null) {
                    break;
                }
            }
            return firstKey;
        }

    }
}
