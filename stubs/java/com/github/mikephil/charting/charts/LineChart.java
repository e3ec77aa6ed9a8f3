// Stand-in for the MPAndroidChart 2.x line chart: a view that draws the given series over their
// x labels with the styles set on it, its axes and legend, animates them in, and on a touch highlights
// the nearest x index and shows the marker view there. No dragging or zooming.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat valueFormat = new DecimalFormat("#.#");
    private final float density;

    private LineData data;
    private MarkerView markerView;
    private boolean drawBorders;
    private boolean drawGridBackground = true;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean autoScaleMinMax;
    private float extraBottomOffset;
    private float visibleXRangeMax = Float.MAX_VALUE;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private int highlightIndex = -1;
    // content area and x steps of the last drawing, for touches
    private float contentLeft;
    private float contentRight;
    private int steps = 1;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setMarkerView(MarkerView markerView) {
        this.markerView = markerView;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public void setData(LineData data) {
        this.data = data;
        highlightIndex = -1;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** At most maxXRange x steps are shown across the width, from the first x value. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        visibleXRangeMax = maxXRange;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        animatePhase(durationMillis, true);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animatePhase(durationMillis, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || contentRight <= contentLeft) {
            return false;
        }
        int index = Math.round((event.getX() - contentLeft) / (contentRight - contentLeft) * steps);
        highlightIndex = Math.max(0, Math.min(steps, index));
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = 8 * density;
        if (data == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        List<String> xVals = data.getXVals();
        List<LineDataSet> sets = data.getDataSets();
        float left = pad;
        float right = getWidth() - pad;
        float top = pad + drawLegend(canvas, sets, pad);
        float bottom = getHeight() - pad - extraBottomOffset * density;
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            bottom -= xAxis.getTextSize() * density + 4 * density;
        }

        // value range
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) {
            min = 0;
            max = 1;
        }
        if (axisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
        }
        if (max == min) {
            max = min + 1;
        }
        String[] leftLabels = yLabels(axisLeft, min, max);
        String[] rightLabels = yLabels(axisRight, min, max);
        left += labelsWidth(axisLeft, leftLabels);
        right -= labelsWidth(axisRight, rightLabels);

        steps = (int) Math.max(1, Math.min(xVals.size() - 1, visibleXRangeMax));
        contentLeft = left;
        contentRight = right;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        drawYAxis(canvas, axisLeft, leftLabels, left, right, top, bottom, left - 4 * density, Paint.Align.RIGHT);
        drawYAxis(canvas, axisRight, rightLabels, left, right, top, bottom, right + 4 * density, Paint.Align.LEFT);
        drawXAxis(canvas, xVals, left, right, top, bottom);

        // series
        for (LineDataSet set : sets) {
            Path path = new Path();
            int shown = (int) Math.ceil(set.getEntries().size() * phaseX);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntries().get(i);
                if (e.getXIndex() > steps) {
                    break;
                }
                float px = xPos(e.getXIndex(), left, right);
                float py = yPos(e.getVal(), min, max, top, bottom);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(set.getValueTextSize() * density);
            for (int i = 0; i < shown; i++) {
                Entry e = set.getEntries().get(i);
                if (e.getXIndex() > steps) {
                    break;
                }
                float px = xPos(e.getXIndex(), left, right);
                float py = yPos(e.getVal(), min, max, top, bottom);
                if (set.isDrawCirclesEnabled()) {
                    paint.setColor(set.getCircleColor());
                    canvas.drawCircle(px, py, set.getCircleSize() * density, paint);
                }
                if (set.getValueTextSize() > 0) {
                    paint.setColor(set.getValueTextColor());
                    canvas.drawText(valueFormat.format(e.getVal()), px, py - 4 * density, paint);
                }
            }
        }

        // highlight and marker
        if (highlightIndex >= 0) {
            for (LineDataSet set : sets) {
                Entry e = entryAt(set, highlightIndex);
                if (e == null || !set.isHighlightEnabled()) {
                    continue;
                }
                float px = xPos(highlightIndex, left, right);
                float py = yPos(e.getVal(), min, max, top, bottom);
                if (set.isDrawHighlightIndicatorsEnabled()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(density);
                    paint.setColor(set.getHighLightColor());
                    canvas.drawLine(px, top, px, bottom, paint);
                }
                if (markerView != null) {
                    markerView.refreshContent(e);
                    markerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
                    float mx = Math.max(0, Math.min(getWidth() - markerView.getWidth(), px - markerView.getWidth() / 2f));
                    float my = Math.max(0, py - markerView.getHeight());
                    canvas.save();
                    canvas.translate(mx, my);
                    markerView.draw(canvas);
                    canvas.restore();
                }
                break;
            }
        }

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.BLACK);
            canvas.drawRect(left, top, right, bottom, paint);
        }
    }

    private float drawLegend(Canvas canvas, List<LineDataSet> sets, float pad) {
        float textSize = 10 * density;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.LEFT);
        float x = pad;
        boolean any = false;
        for (LineDataSet set : sets) {
            if (set.getLabel() == null) {
                continue;
            }
            any = true;
            float form = legend.getFormSize() * density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            paint.setColor(set.getColor());
            if (form > 0) {
                canvas.drawLine(x, pad + textSize / 2, x + form, pad + textSize / 2, paint);
                x += form + 4 * density;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, pad + textSize, paint);
            x += paint.measureText(set.getLabel()) + 12 * density;
        }
        return any ? textSize + 6 * density : 0;
    }

    private void drawXAxis(Canvas canvas, List<String> xVals, float left, float right, float top, float bottom) {
        if (!xAxis.isEnabled()) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(xAxis.getGridColor());
        paint.setStrokeWidth(density);
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i <= steps && i < xVals.size(); i++) {
            float px = xPos(i, left, right);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(xAxis.getGridColor());
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled() && i % (xAxis.getLabelsToSkip() + 1) == 0) {
                String label = xVals.get(i);
                float half = paint.measureText(label) / 2;
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    px = Math.max(half, Math.min(getWidth() - half, px));
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(label, px, bottom + 4 * density + xAxis.getTextSize() * density, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(xAxis.getGridColor());
            paint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, String[] labels, float left, float right, float top,
                           float bottom, float textX, Paint.Align align) {
        if (labels == null) {
            return;
        }
        paint.setTextSize(axis.getTextSize() * density);
        paint.setTextAlign(align);
        for (int i = 0; i < labels.length; i++) {
            float py = bottom - (bottom - top) * i / Math.max(1, axis.getLabelCount() - 1);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(density);
                paint.setColor(axis.getGridColor());
                canvas.drawLine(left, py, right, py, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axis.getTextColor());
                canvas.drawText(labels[i], textX, py, paint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(axis.getAxisLineWidth() * density);
            paint.setColor(axis.getGridColor());
            float ax = align == Paint.Align.RIGHT ? left : right;
            canvas.drawLine(ax, top, ax, bottom, paint);
        }
    }

    /** The y axis labels from min to max, or null for a hidden axis. */
    private String[] yLabels(YAxis axis, float min, float max) {
        if (!axis.isEnabled() || axis.getLabelCount() < 1) {
            return null;
        }
        int count = axis.getLabelCount();
        int shown = axis.isDrawTopYLabelEntryEnabled() || count == 1 ? count : count - 1;
        String[] labels = new String[shown];
        for (int i = 0; i < shown; i++) {
            labels[i] = valueFormat.format(count == 1 ? min : min + (max - min) * i / (count - 1));
        }
        return labels;
    }

    private float labelsWidth(AxisBase axis, String[] labels) {
        if (labels == null || !axis.isDrawLabelsEnabled()) {
            return 0;
        }
        paint.setTextSize(axis.getTextSize() * density);
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, paint.measureText(label));
        }
        return width + 8 * density;
    }

    private float xPos(int index, float left, float right) {
        return left + (right - left) * index / steps;
    }

    private float yPos(float value, float min, float max, float top, float bottom) {
        return bottom - (bottom - top) * (value - min) / (max - min) * phaseY;
    }

    private static Entry entryAt(LineDataSet set, int xIndex) {
        for (Entry e : set.getEntries()) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }
}
