package net.dorlevik.carmanager.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import net.dorlevik.carmanager.R;

/**
 * Chart marker showing the value of the highlighted entry above the touched point. The layout
 * must contain a TextView with the id tvContent.
 */
public class EntryMarkerView extends MarkerView {

    private TextView contentView;

    public EntryMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        float value = e.getY();
        // Counts are whole numbers and are shown without a decimal part.
        if (value == (long) value) {
            contentView.setText(String.valueOf((long) value));
        } else {
            contentView.setText(String.format("%.1f", value));
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
