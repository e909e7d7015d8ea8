// Stand-in for MPAndroidChart's LineDataSet: the entries of one line and how it is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.util.List;

public class LineDataSet {
    public enum Mode {
        LINEAR, CUBIC_BEZIER
    }

    private final List<Entry> entries;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    /**
     * The line width defaults to 1 here, while MPAndroidChart's LineDataSet defaults to 2.5.
     */
    private float lineWidth = 1f;
    private int circleColor = Color.rgb(140, 234, 255);
    /**
     * The circle radius defaults to 4 here, against 8 in MPAndroidChart.
     */
    private float circleRadius = 4f;
    private boolean drawFilled;
    private Drawable fillDrawable;
    private boolean drawValues = true;
    private Mode mode = Mode.LINEAR;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    public String getLabel() { return label; }
    public void setColor(int color) { this.color = color; }
    public int getColor() { return color; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public float getLineWidth() { return lineWidth; }
    public void setCircleColor(int circleColor) { this.circleColor = circleColor; }
    public int getCircleColor() { return circleColor; }
    public void setCircleRadius(float circleRadius) { this.circleRadius = circleRadius; }
    public float getCircleRadius() { return circleRadius; }
    public void setDrawFilled(boolean drawFilled) { this.drawFilled = drawFilled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setFillDrawable(Drawable fillDrawable) { this.fillDrawable = fillDrawable; }
    public Drawable getFillDrawable() { return fillDrawable; }
    public void setDrawValues(boolean drawValues) { this.drawValues = drawValues; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setMode(Mode mode) { this.mode = mode; }
    public Mode getMode() { return mode; }
}
