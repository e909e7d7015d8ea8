// Stand-in for MPAndroidChart's LineChart: a small line chart view that draws its axes, labels and lines.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private boolean dragEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public LineData getData() { return data; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    /**
     * Only stored: this stub handles no touch at all, while MPAndroidChart pans a zoomed chart by
     * dragging when this is on.
     */
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * No legend is drawn here, though MPAndroidChart shows one by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing, while MPAndroidChart draws its no-data text
        // instead.
        if (data == null) {
            return;
        }
        float d = getResources().getDisplayMetrics().density;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float left = axisLeft.isEnabled() ? 36 * d : 8 * d;
        float right = getWidth() - (axisRight.isEnabled() ? 36 * d : 8 * d);
        float top = xTop ? 22 * d : 8 * d;
        float bottom = getHeight() - (xTop ? 8 * d : 22 * d);

        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            return;
        }
        if (xMax == xMin) {
            xMax = xMin + 1;
        }
        // The range comes only from the data or the left axis limits, with no extra room.
        // MPAndroidChart's y axis by default adds 10 percent of space above and below a range
        // taken from the data.
        float lo = Float.isNaN(axisLeft.getAxisMinimum()) ? yMin : axisLeft.getAxisMinimum();
        float hi = Float.isNaN(axisLeft.getAxisMaximum()) ? yMax : axisLeft.getAxisMaximum();
        if (hi <= lo) {
            hi = lo + 1;
        }

        paint.setTextSize(10 * d);
        paint.setStrokeWidth(d);
        paint.setStyle(Paint.Style.FILL);
        // y labels and grid, labelCount steps from lo to hi
        int yCount = Math.max(axisLeft.getLabelCount(), 2);
        for (int i = 0; i < yCount; i++) {
            float v = lo + (hi - lo) * i / (yCount - 1);
            float y = bottom - (v - lo) / (hi - lo) * (bottom - top);
            paint.setColor(Color.LTGRAY);
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, right, y, paint);
            }
            paint.setColor(Color.GRAY);
            String label = (v == (int) v) ? String.valueOf((int) v) : String.format("%.1f", v);
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(label, left - 4 * d, y + 4 * d, paint);
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(label, right + 4 * d, y + 4 * d, paint);
            }
        }
        // x labels and grid: labelCount steps over the x range, rounded up to the granularity
        float step = (xMax - xMin) / Math.max(xAxis.getLabelCount() - 1, 1);
        float g = xAxis.getGranularity();
        if (g > 0) {
            step = Math.max(g, (float) Math.ceil(step / g) * g);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = xMin; v <= xMax + step / 1000; v += step) {
            float x = left + (v - xMin) / (xMax - xMin) * (right - left);
            paint.setColor(Color.LTGRAY);
            if (xAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(x, top, x, bottom, paint);
            }
            paint.setColor(Color.GRAY);
            float y = xTop ? top - 6 * d : bottom + 14 * d;
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v), x, y, paint);
        }
        paint.setColor(Color.GRAY);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        for (LineDataSet set : data.getDataSets()) {
            int n = set.getEntries().size();
            if (n == 0) {
                continue;
            }
            float[] px = new float[n];
            float[] py = new float[n];
            Path line = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntries().get(i);
                px[i] = left + (e.getX() - xMin) / (xMax - xMin) * (right - left);
                py[i] = bottom - (e.getY() - lo) / (hi - lo) * (bottom - top);
                if (i == 0) {
                    line.moveTo(px[i], py[i]);
                } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the horizontal midpoint and no cubic intensity is
                    // used, while MPAndroidChart applies one (0.2 by default).
                    float mx = (px[i - 1] + px[i]) / 2;
                    line.cubicTo(mx, py[i - 1], mx, py[i], px[i], py[i]);
                } else {
                    line.lineTo(px[i], py[i]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px[n - 1], bottom);
                fill.lineTo(px[0], bottom);
                fill.close();
                if (set.getFillDrawable() != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    set.getFillDrawable().setBounds((int) left, (int) top, (int) right, (int) bottom);
                    set.getFillDrawable().draw(canvas);
                    canvas.restore();
                } else {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor());
                    paint.setAlpha(85);
                    canvas.drawPath(fill, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * d);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                paint.setColor(set.getCircleColor());
                // These are solid dots, without the hole MPAndroidChart draws in each circle by
                // default.
                canvas.drawCircle(px[i], py[i], set.getCircleRadius() * d, paint);
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(set.getColor());
                    canvas.drawText(String.valueOf(set.getEntries().get(i).getY()), px[i], py[i] - 6 * d, paint);
                }
            }
        }
        if (description.isEnabled() && description.getText() != null && description.getText().length() > 0) {
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - 4 * d, paint);
        }
    }
}
