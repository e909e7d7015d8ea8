// Stand-in for MPAndroidChart's YAxis: the y range and its labels.
package com.github.mikephil.charting.components;

public class YAxis {
    private float axisMaximum = Float.NaN;
    private float axisMinimum = Float.NaN;
    private int labelCount = 6;
    private boolean enabled = true;
    private boolean drawGridLines = true;

    /** NaN until set: the chart then takes the range from the data. */
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setLabelCount(int count, boolean force) { labelCount = count; }
    public int getLabelCount() { return labelCount; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setDrawGridLines(boolean drawGridLines) { this.drawGridLines = drawGridLines; }
    public boolean isDrawGridLinesEnabled() { return drawGridLines; }
}
