package com.exam.beginner.view;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one filled line on a LineChart: point i is (i, yValues[i]) labelled xValues[i] on the
 * bottom axis; the Y range is set by the caller on the left axis, the right axis is off.
 */
public class LineChartManager {

    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftAxis;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
        xAxis = lineChart.getXAxis();
        leftAxis = lineChart.getAxisLeft();
        lineChart.getAxisRight().setEnabled(false);
    }

    public void showLineChart(final List<String> xValues, List<Integer> yValues, String label, int color, Drawable fill) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            entries.add(new Entry(i, yValues.get(i)));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, label);
        lineDataSet.setColor(color);
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleColor(color);
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(fill);
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(xValues.size(), false);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                return index >= 0 && index < xValues.size() ? xValues.get(index) : "";
            }
        });

        lineChart.setData(new LineData(lineDataSet));
        lineChart.invalidate();
    }

    public void setDescription(String str) {
        lineChart.getDescription().setText(str);
        lineChart.invalidate();
    }

    /**
     * labelCount is forced, so the labels split [min, max] evenly (LearnRecordActivity rounds
     * max to a multiple of labelCount - 1).
     */
    public void setYAxis(float max, float min, int labelCount) {
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        leftAxis.setLabelCount(labelCount, true);
        lineChart.invalidate();
    }
}
