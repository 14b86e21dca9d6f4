// Stand-in for MPAndroidChart 3.1.0 (not served here): base of the plain chart views. It keeps the
// data and style values and draws the no-data text, the legend and the description; subclasses draw
// the data in drawChart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private String noDataText = "No chart data available.";
    private IMarker marker;
    private Highlight[] highlighted;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];
    private boolean highlightPerTapEnabled = true;
    private int maxVisibleValueCount = 100;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    /**
     * The marker and the highlighted values are only stored, and nothing in this stub draws them.
     * MPAndroidChart draws the marker and highlight lines at highlighted values.
     */
    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    public Highlight[] getHighlighted() {
        return highlighted;
    }

    /**
     * Highlight on tap and drag friction are only stored, because this stub handles no touch
     * events.
     */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public float getDragDecelerationFrictionCoef() {
        return dragDecelerationFrictionCoef;
    }

    /** Extra space around the chart in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public int getMaxVisibleValueCount() {
        return maxVisibleValueCount;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws the data inside the given area (already reduced by padding, offsets and legend). */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** Legend rows: one per data set label by default. */
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (set.getLabel() != null) {
                labels.add(set.getLabel());
                colors.add(set.getColor());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Here data with no entries also shows the no-data text. MPAndroidChart shows that text
        // only when the data is null.
        if (mData == null || mData.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.rgb(247, 189, 51));
                paint.setTextSize(dp(12f));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        RectF area = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (legend.isEnabled()) {
            drawLegend(canvas, area);
        }
        drawChart(canvas, area);
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(dp(description.getTextSize()));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(description.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(description.getYOffset()), paint);
        }
    }

    /** Draws the legend at its alignment and, unless drawn inside, takes its space from area. */
    private void drawLegend(Canvas canvas, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float form = dp(8f);
        float formToText = dp(5f);
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());
        boolean horizontal = legend.getOrientation() == Legend.LegendOrientation.HORIZONTAL;
        float width = 0f;
        float height;
        for (String label : labels) {
            float w = form + formToText + paint.measureText(label);
            width = horizontal ? width + w : Math.max(width, w);
        }
        if (horizontal) {
            width += xSpace * (labels.size() - 1);
            height = lineHeight;
        } else {
            height = lineHeight * labels.size() + ySpace * (labels.size() - 1);
        }
        float xOff = dp(legend.getXOffset());
        float yOff = dp(legend.getYOffset());
        float left;
        switch (legend.getHorizontalAlignment()) {
            case RIGHT:
                left = area.right - width - xOff;
                break;
            case CENTER:
                left = area.centerX() - width / 2f;
                break;
            default:
                left = area.left + xOff;
                break;
        }
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = area.top + yOff;
                break;
            case CENTER:
                top = area.centerY() - height / 2f;
                break;
            default:
                top = area.bottom - height - yOff;
                break;
        }
        float x = left;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors.get(i));
            float formTop = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, paint);
            paint.setColor(legend.getTextColor());
            canvas.drawText(labels.get(i), x + form + formToText, y - fm.ascent, paint);
            if (horizontal) {
                x += form + formToText + paint.measureText(labels.get(i)) + xSpace;
            } else {
                y += lineHeight + ySpace;
            }
        }
        if (legend.isDrawInsideEnabled()) {
            return;
        }
        if (!horizontal && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT) {
            area.right -= width + 2 * xOff;
        } else if (!horizontal && legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT) {
            area.left += width + 2 * xOff;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            area.top += height + 2 * yOff;
        } else if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            area.bottom -= height + 2 * yOff;
        }
    }
}
