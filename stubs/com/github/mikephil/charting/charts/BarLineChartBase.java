// Stand-in for MPAndroidChart 3.1.0 (not served here): base of the x/y charts. It works out the
// axis ranges and labels, draws grid, axes and labels, and draws line and bar data sets plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };
    private static final int GRID_COLOR = Color.rgb(160, 160, 160);

    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean pinchZoom;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean drawGridBackground;

    protected final RectF content = new RectF();
    protected float xMin;
    protected float xMax;
    private final float[] leftRange = new float[2];
    private final float[] rightRange = new float[2];

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Pinch zoom, drag and scale are only stored, because this stub handles no touch and never
     * zooms or pans the chart. In MPAndroidChart these settings control gesture zooming and
     * panning.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Space added on both x ends when the axis has no fixed range (half a bar for bar data). */
    protected float xPadding() {
        return 0f;
    }

    /** Draws the data sets inside content once the ranges are known. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        XAxis xAxis = getXAxis();
        xMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : mData.getXMin() - xPadding();
        xMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : mData.getXMax() + xPadding();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        boolean hasLeft = mData.getYMax(YAxis.AxisDependency.LEFT) >= mData.getYMin(YAxis.AxisDependency.LEFT);
        boolean hasRight = mData.getYMax(YAxis.AxisDependency.RIGHT) >= mData.getYMin(YAxis.AxisDependency.RIGHT);
        yRange(axisLeft, hasLeft ? YAxis.AxisDependency.LEFT : YAxis.AxisDependency.RIGHT, leftRange);
        yRange(axisRight, hasRight ? YAxis.AxisDependency.RIGHT : YAxis.AxisDependency.LEFT, rightRange);

        content.set(area);
        float gap = dp(4f);
        float[] leftValues = axisValues(axisLeft, leftRange[0], leftRange[1]);
        float[] rightValues = axisValues(axisRight, rightRange[0], rightRange[1]);
        float[] xValues = axisValues(xAxis, xMin, xMax);
        if (showsLabels(axisLeft)) {
            content.left += maxLabelWidth(axisLeft, leftValues) + gap * 2;
        }
        if (showsLabels(axisRight)) {
            content.right -= maxLabelWidth(axisRight, rightValues) + gap * 2;
        }
        float xLabelHeight = 0f;
        if (showsLabels(xAxis)) {
            labelPaint(xAxis);
            Paint.FontMetrics fm = paint.getFontMetrics();
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            xLabelHeight = (float) (Math.abs(Math.sin(angle)) * maxLabelWidth(xAxis, xValues)
                    + Math.abs(Math.cos(angle)) * (fm.descent - fm.ascent));
            if (xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                content.top += xLabelHeight + gap * 2;
            } else {
                content.bottom -= xLabelHeight + gap * 2;
            }
        }
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, leftRange, leftValues, content.left - gap, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, rightRange, rightValues, content.right + gap, Paint.Align.LEFT);
        drawXAxis(canvas, xAxis, xValues, xLabelHeight, gap);
        drawData(canvas);
    }

    private void yRange(YAxis axis, YAxis.AxisDependency dataSide, float[] out) {
        float dataMin = mData.getYMin(dataSide);
        float dataMax = mData.getYMax(dataSide);
        if (dataMax < dataMin) {
            dataMin = 0f;
            dataMax = 1f;
        }
        float span = dataMax - dataMin == 0 ? 1f : dataMax - dataMin;
        out[0] = axis.isAxisMinCustom() ? axis.getAxisMinimum() : dataMin - span * 0.1f;
        out[1] = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : dataMax + span * 0.1f;
        if (out[1] <= out[0]) {
            out[1] = out[0] + 1f;
        }
    }

    private static float[] axisValues(AxisBase axis, float min, float max) {
        int count = axis.getLabelCount();
        float range = max - min;
        if (axis.isForceLabelsEnabled()) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + range * i / (count - 1);
            }
            return values;
        }
        float raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        float step = (float) ((r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10) * magnitude);
        if (axis.isGranularityEnabled() && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        float first = (float) Math.ceil(min / step) * step;
        int n = Math.max(0, (int) Math.floor((max - first) / step + 0.001f) + 1);
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = first + step * i;
        }
        return values;
    }

    private static String label(AxisBase axis, float value) {
        ValueFormatter f = axis.getValueFormatter() == null ? DEFAULT_FORMATTER : axis.getValueFormatter();
        String text = f.getAxisLabel(value, axis);
        return text == null ? "" : text;
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void labelPaint(AxisBase axis) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
    }

    private float maxLabelWidth(AxisBase axis, float[] values) {
        labelPaint(axis);
        float max = 0f;
        for (float v : values) {
            max = Math.max(max, paint.measureText(label(axis, v)));
        }
        return max;
    }

    private void gridPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(GRID_COLOR);
        paint.setStrokeWidth(dp(0.5f));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float[] range, float[] values, float textX, Paint.Align align) {
        if (!axis.isEnabled()) {
            return;
        }
        for (float v : values) {
            float y = py(v, range);
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint();
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                labelPaint(axis);
                paint.setTextAlign(align);
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText(label(axis, v), textX, y - (fm.ascent + fm.descent) / 2f, paint);
            }
        }
        gridPaint();
        if (axis.isDrawAxisLineEnabled()) {
            float x = axis.getAxisDependency() == YAxis.AxisDependency.LEFT ? content.left : content.right;
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
        if (axis.isDrawZeroLineEnabled() && range[0] <= 0 && range[1] >= 0) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(content.left, py(0, range), content.right, py(0, range), paint);
        }
    }

    private void drawXAxis(Canvas canvas, XAxis axis, float[] values, float labelHeight, float gap) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean top = axis.getPosition() == XAxis.XAxisPosition.TOP;
        for (float v : values) {
            float x = px(v);
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            if (axis.isDrawGridLinesEnabled()) {
                gridPaint();
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                labelPaint(axis);
                Paint.FontMetrics fm = paint.getFontMetrics();
                float baseline = top ? content.top - gap - fm.descent : content.bottom + gap - fm.ascent;
                float angle = axis.getLabelRotationAngle();
                if (angle != 0f) {
                    paint.setTextAlign(angle < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    int save = canvas.save();
                    canvas.rotate(angle, x, baseline + fm.ascent / 2f);
                    canvas.drawText(label(axis, v), x, baseline, paint);
                    canvas.restoreToCount(save);
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label(axis, v), x, baseline, paint);
                }
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            gridPaint();
            float y = top ? content.top : content.bottom;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    protected float px(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    private float py(float y, float[] range) {
        return content.bottom - (y - range[0]) / (range[1] - range[0]) * content.height();
    }

    protected float py(float y, YAxis.AxisDependency axis) {
        return py(y, axis == YAxis.AxisDependency.RIGHT ? rightRange : leftRange);
    }

    /** y pixel of 0, kept inside the axis range: where bars start and fills end. */
    private float baseY(YAxis.AxisDependency axis) {
        float[] range = axis == YAxis.AxisDependency.RIGHT ? rightRange : leftRange;
        return py(Math.max(range[0], Math.min(range[1], 0f)), range);
    }

    private void drawValue(Canvas canvas, IDataSet<? extends Entry> set, Entry e, float x, float y) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextSize(dp(set.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(set.getValueFormatter().getPointLabel(e), x, y - dp(4f), paint);
    }

    protected void drawLineData(Canvas canvas, LineData data) {
        for (ILineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (!set.isVisible() || count == 0) {
                continue;
            }
            YAxis.AxisDependency axis = set.getAxisDependency();
            float[] xs = new float[count];
            float[] ys = new float[count];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = px(e.getX());
                ys[i] = py(e.getY(), axis);
                if (i == 0) {
                    line.moveTo(xs[i], ys[i]);
                } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                    line.lineTo(xs[i], ys[i - 1]);
                    line.lineTo(xs[i], ys[i]);
                } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                    line.lineTo(xs[i], ys[i]);
                } else {
                    float midX = (xs[i - 1] + xs[i]) / 2f;
                    line.cubicTo(midX, ys[i - 1], midX, ys[i], xs[i], ys[i]);
                }
            }
            int save = canvas.save();
            canvas.clipRect(content);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                float base = baseY(axis);
                fill.lineTo(xs[count - 1], base);
                fill.lineTo(xs[0], base);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int fillSave = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(fillSave);
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getFillColor());
                    paint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, paint);
                    paint.setAlpha(255);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(line, paint);
            canvas.restoreToCount(save);
            for (int i = 0; i < count; i++) {
                if (set.isDrawCirclesEnabled()) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2f, paint);
                }
                if (set.isDrawValuesEnabled() && count <= getMaxVisibleValueCount()) {
                    drawValue(canvas, set, set.getEntryForIndex(i), xs[i], ys[i]);
                }
            }
        }
    }

    protected void drawBarData(Canvas canvas, BarData data) {
        float halfWidth = data.getBarWidth() / (xMax - xMin) * content.width() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            YAxis.AxisDependency axis = set.getAxisDependency();
            float base = baseY(axis);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                float y = py(e.getY(), axis);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor(i));
                int save = canvas.save();
                canvas.clipRect(content);
                canvas.drawRect(x - halfWidth, Math.min(y, base), x + halfWidth, Math.max(y, base), paint);
                canvas.restoreToCount(save);
                if (set.isDrawValuesEnabled() && set.getEntryCount() <= getMaxVisibleValueCount()) {
                    drawValue(canvas, set, e, x, Math.min(y, base));
                }
            }
        }
    }
}
