// Stand-in for MPAndroidChart 3.1.0 (not served here): draws its slices, hole, value and entry
// labels and the centre text plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean usePercentValues;
    private boolean drawEntryLabels = true;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        IPieDataSet set = mData.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getLabel() != null) {
                labels.add(set.getEntryForIndex(i).getLabel());
                colors.add(set.getColor(i));
            }
        }
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        IPieDataSet set = mData.getDataSet();
        if (set == null) {
            return;
        }
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float radius = Math.min(area.width(), area.height()) / 2f - dp(set.getSelectionShift())
                - (outside ? dp(20f) : 0f);
        if (radius <= 0) {
            return;
        }
        float cx = area.centerX();
        float cy = area.centerY();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float total = mData.getYValueSum();
        float gap = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float angle = getRotationAngle();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = total > 0 ? set.getEntryForIndex(i).getValue() / total * 360f : 0f;
            if (sweep > gap) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }
        float hole = radius * holeRadius / 100f;
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, hole, paint);
        }
        drawLabels(canvas, set, total, cx, cy, radius, drawHole ? hole : 0f, outside);
        if (drawCenterText && centerText.length() > 0) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(dp(12f));
            textPaint.setColor(Color.BLACK);
            int width = (int) Math.max(1f, (drawHole ? hole : radius) * 1.6f);
            StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER,
                    1f, 0f, false);
            int save = canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private void drawLabels(Canvas canvas, IPieDataSet set, float total, float cx, float cy, float radius,
                            float hole, boolean outside) {
        if (total <= 0) {
            return;
        }
        float valueSize = dp(set.getValueTextSize());
        float labelSize = dp(entryLabelTextSize);
        float angle = getRotationAngle();
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = e.getValue() / total * 360f;
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            if (sweep <= 0) {
                continue;
            }
            float inner = hole > 0 ? (radius + hole) / 2f : radius * 0.65f;
            float ix = cx + (float) Math.cos(mid) * inner;
            float iy = cy + (float) Math.sin(mid) * inner;
            boolean label = drawEntryLabels && e.getLabel() != null;
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                String text = set.getValueFormatter().getPieLabel(value, e);
                float vx = ix;
                float vy = iy + (label && !outside ? 0f : valueSize / 2f);
                if (outside) {
                    // This stub draws one straight value line from 90% to 110% of the radius.
                    // MPAndroidChart draws a two-part line whose lengths come from the data set's
                    // value-line settings.
                    float ox = cx + (float) Math.cos(mid) * radius * 1.1f;
                    float oy = cy + (float) Math.sin(mid) * radius * 1.1f;
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(1f));
                    paint.setColor(set.getValueLineColor());
                    canvas.drawLine(cx + (float) Math.cos(mid) * radius * 0.9f,
                            cy + (float) Math.sin(mid) * radius * 0.9f, ox, oy, paint);
                    vx = ox + (float) Math.cos(mid) * dp(12f);
                    vy = oy + (float) Math.sin(mid) * dp(8f) + valueSize / 2f;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getValueTextColor());
                paint.setTextSize(valueSize);
                canvas.drawText(text, vx, vy, paint);
            }
            if (label) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(entryLabelColor);
                paint.setTextSize(labelSize);
                float ly = set.isDrawValuesEnabled() && !outside ? iy + labelSize : iy + labelSize / 2f;
                canvas.drawText(e.getLabel(), ix, ly, paint);
            }
        }
    }
}
