/*
 * Shows a learner's study record: today's minutes, days studied, total hours and a per-day minutes
 * line chart. onCreate binds the views and then calls initData, which shows a progress dialog and
 * asks the presenter for the record using the stored user token. The presenter's success callback
 * fills the three text views and, when the day list is non-empty, copies it into timeList and
 * builds the chart from it. The chart code reads timeList, so it must be filled before
 * initLineChart runs.
 */
package com.exam.beginner.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.exam.beginner.BaseImplActivity;
import com.exam.beginner.R;
import com.exam.beginner.bean.LearnRecordBean;
import com.exam.beginner.bean.RecordDetailBean;
import com.exam.beginner.utils.Tools;
import com.exam.beginner.view.LineChartManager;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LearnRecordActivity extends BaseImplActivity {

    private TextView tv_record_learn_hours;
    private TextView tv_record_learn_days;
    private TextView tv_record_total_hours;
    private LineChart line_chart;

    /**
     * Holds this screen's copy of the per-day records, replaced on each successful load and read
     * by initLineChart.
     */
    private List<LearnRecordBean> timeList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_record);

        // Views are bound before the request starts, so the success callback can always write to
        // them.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        showProgressDialog();
        mPresenter.getMemberRecord(Tools.getInstance().getUserToken());
    }



    @Override
    public void getMemberRecordSuccess(RecordDetailBean data) {
        super.getMemberRecordSuccess(data);
        dismissProgressDialog();
        if (data != null) {
            // Today's value is divided by 60 before the minutes label is added, and the total
            // below by 3600 for hours, so both fields appear to be counted in seconds.
            tv_record_learn_hours.setText((data.getToday_watch_time()/60) + "分钟");
            tv_record_learn_days.setText(data.getSum_watch_day() + "天");
            float total_h = data.getTotal_watch_time() * 1.0f/3600;
            tv_record_total_hours.setText(String.format("%.1f", total_h) + "小时");
            // A null or empty day list leaves the chart as it was.
            if (data.getDaylist() != null && data.getDaylist().size() > 0) {
                timeList.clear();
                timeList.addAll(data.getDaylist());
                //折线图
                initLineChart();
            }
        }

    }

    /**
     * 折线图
     */
    private void initLineChart() {
        LineChartManager manager = new LineChartManager(line_chart);
        ArrayList<String> xValueList = new ArrayList<String>();
        // X轴标签：最后一项为今日，其余为往前推算的“月.日”
        for (int i = 0; i < timeList.size(); i++) {
            // num is how many days before today item i sits; with 3 items, i=0 gives num=2 (two
            // days ago) and the last item gives 0, so it is labelled "今日".
            int num = timeList.size()-1 - i;
            if (num > 0) {
                Calendar calendar = Calendar. getInstance();
                calendar. setTime( new Date());
                calendar.add(Calendar.DATE, -num);
                // Calendar.MONTH counts from 0, so adding 1 gives month numbers 1 to 12.
                int tm = calendar.get(Calendar.MONTH)+1;
                if (tm == 13) tm=1;
                String tmd = tm + "." + calendar.get(Calendar.DATE);
                xValueList.add(tmd);
            } else {
                xValueList.add("今日");
            }

        }

        for (int i = 0; i<xValueList.size(); i++) {
            Log.e("=========：", "" + xValueList.get(i));
        }
        //生成四组数据，每组为timeList中每天的学习分钟数，只显示第一组
        List<List<Integer>> listV = new ArrayList<>();
        //定义变量最大值和最小值。
        int maxValue = 0;
        int minValue = 0;
        //minuteList为每组数据的容器
        List<Integer> minuteList =null;
        for (int i = 0; i < 4; i++) {
            //每循环一次，minuteList都是新的，动态赋值
            minuteList = new ArrayList<>();

            //给minuteList设置值，秒数换算成分钟并向上取整。
            for (int j = 0; j < timeList.size(); j++) {
                int current_min = timeList.get(j).getSum_watch_times();
                // Worked examples: 61 seconds gives 2 minutes and 120 seconds also gives 2.
                if (current_min%60 > 0) {
                    current_min = (current_min/60) + 1;
                } else {
                    current_min = current_min/60;
                }
                //定义一个最大值和最小值，好用来后面处理坐标轴上的点。
                if (maxValue < current_min) {
                    maxValue = current_min;
                }
                // minValue starts at 0, so it changes only when a value is negative.
                if (minValue > current_min) {
                    minValue = current_min;
                }
                minuteList.add(current_min);
            }
            //把minuteList添加到listV这个容器中
            listV.add(minuteList);
        }

        if (maxValue != 0) {
            // Rounds up to the next multiple of 4, e.g. 13 becomes 16 and 12 stays 12; a zero
            // maximum falls back to 4 so the axis still has a height.
            maxValue = (maxValue%4 > 0 ) ? maxValue + 4 - (maxValue%4) : maxValue;
        } else {
            maxValue = 4;
        }



        List<Integer> colorCircle = new ArrayList<>();
        Drawable drawable1 = getResources().getDrawable(R.drawable.drawable_57);

        //折线图数据初始化
        manager.showLineChart(xValueList, listV.get(0), "", getResources().getColor(R.color.green_57), drawable1);

        //设置描述信息
        manager.setDescription("");

        //设置Y坐标的值，根据数据的大小设置Y坐标的最大值（取4的倍数）
        manager.setYAxis(maxValue, 0, 5);
        // Tells the chart its data changed so it redraws with the new axis and values.
        line_chart.notifyDataSetChanged();
    }



    @Override
    protected void initView() {
        tv_record_learn_hours = findViewById(R.id.tv_record_learn_hours);
        tv_record_learn_days = findViewById(R.id.tv_record_learn_days);
        tv_record_total_hours = findViewById(R.id.tv_record_total_hours);

        line_chart = findViewById(R.id.line_chart);
        // Lets the user drag the chart horizontally and vertically.
        line_chart.setDragEnabled(true);
        line_chart.getDescription().setEnabled(true);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_learn_record;
    }


}
