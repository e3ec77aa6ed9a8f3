/*
 * Builds MPAndroidChart line data for one or two series and gives a LineChart a fixed look. Series
 * labels come from static fields, so callers set them with setLineName or setLineName1 before
 * building data; the fields are shared by every caller. initSingleLineChart or initDoubleLineChart
 * returns LineData, and initDataStyle then attaches it to the chart and sets the marker, legend,
 * axes and animation before redrawing.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.MyMarketView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Arrays;

public class LineChartManager2 {
    private static String firstSample;
    private static String secondSample;
    private static String lineName;
    private static String lineName1;

    /**
     * Uses the sorted result array as x labels and value[0..size-1] as y points at x index i, so
     * value needs at least size elements; the label count is result.length and can differ from
     * size.
     */
    public static LineData initSingleLineChart(Context context, LineChart mChart,
                                               String[] result, int size, float[] value) {
        ArrayList<String> Xvalues = new ArrayList<>();
        // Sorts the caller's array in place and by string order, so {"9","10"} becomes {"10","9"}.
        Arrays.sort(result);
        for (String temp : result) {
            Xvalues.add(temp);
        }
        // Each pass stores the same second and seventh sorted labels into the static fields, so
        // result needs at least 7 elements or the indexing throws.
        for (int i = 0; i < result.length; i++) {
            firstSample = result[1];
            secondSample = result[6];
            Log.e("a值", firstSample);
            Log.e("b值", secondSample);
        }

        ArrayList<Entry> Yvalues = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            // The second Entry argument is the x index, which pairs each value with Xvalues at the
            // same position.
            Yvalues.add(new Entry(value[i], i));
        }

        LineDataSet set1;

        // The label is read now, so setLineName must run first; otherwise the label stays whatever
        // the field held before.
        set1 = new LineDataSet(Yvalues, lineName);
        set1.setLineWidth(1.75f); // 线宽
        set1.setCircleSize(2f);// 显示的圆形大小
        // A text size of 0 hides the point values, and circles are turned off below, so only the
        // line is drawn and values appear through the marker on tap.
        set1.setValueTextSize(0f);//数值显示的大小
        set1.setColor(Color.parseColor("#FF8F65"));// 显示颜色
        set1.setCircleColor(Color.rgb(89, 194, 230));// 圆形的颜色

        set1.setHighlightEnabled(true);//启用点击高亮
        set1.setDrawHighlightIndicators(false);//设置是否显示高亮线
        set1.setDrawCircles(false);

        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(set1); // 添加数据集

        return new LineData(Xvalues, lineDataSets);
    }

    /**
     * X labels are hour strings from 0 to size-1; size 24 gives "0:00" through "23:00". Both value
     * arrays need at least size elements.
     */
    public static LineData initDoubleLineChart(Context context, LineChart lineChart,
                                               int size, float[] value1, float[] value2) {

        ArrayList<String> Xvalues = new ArrayList<>();

        for (int i = 0; i < size; i++) {

            Xvalues.add(i + ":00");
        }

        ArrayList<Entry> Yvalues1 = new ArrayList<>();

        for (int i = 0; i < size; i++) {

            Yvalues1.add(new Entry(value1[i], i));
        }

        ArrayList<Entry> Yvalues2 = new ArrayList<>();

        for (int i = 0; i < size; i++) {

            Yvalues2.add(new Entry(value2[i], i));
        }

        LineDataSet set1, set2;
        set1 = new LineDataSet(Yvalues1, lineName);
        set1.setLineWidth(1.75f); // 线宽
        set1.setCircleSize(2f);// 显示的圆形大小
        set1.setColor(Color.parseColor("#FF8F65"));// 显示颜色
        set1.setCircleColor(Color.parseColor("#FF8F65"));// 圆形的颜色
        set1.setHighLightColor(Color.parseColor("#FF8F65")); // 高亮的线的颜色
        set1.setHighlightEnabled(true);//启用点击高亮
        set1.setValueTextColor(Color.parseColor("#FF9064"));//数值显示的颜色
        set1.setValueTextSize(8f);//数值显示的大小

        // The second series takes its label from lineName1, set by setLineName1.
        set2 = new LineDataSet(Yvalues2, lineName1);
        set2.setLineWidth(1.75f); // 线宽
        set2.setCircleSize(2f);// 显示的圆形大小
        set2.setColor(Color.rgb(252, 76, 122)); // 显示颜色
        set2.setCircleColor(Color.rgb(252, 76, 122));// 圆形的颜色
        set2.setHighLightColor(Color.GREEN); // 高亮的线的颜色
        set2.setHighlightEnabled(true);//启用点击高亮
        set2.setValueTextColor(Color.rgb(252, 76, 122));//数值显示的颜色
        set2.setValueTextSize(8f);//数值显示的大小


        ArrayList<LineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(set1); // 添加数据集
        lineDataSets.add(set2);


        //创建多个数据集

        return new LineData(Xvalues, lineDataSets);
    }

    // 设置图表基本属性
    public static void initDataStyle(LineChart mChart, LineData data, Context context) {
        // The marker view appears when a point is highlighted by touch.
        mChart.setMarkerView(new MyMarketView(context, R.layout.my_wallet_bg));
        mChart.setDrawBorders(false);  //是否在折线图上添加边框

        // enable / disable grid background
        mChart.setDrawGridBackground(false); // 是否显示表格颜色
        // The alpha byte 0x70 makes this grey partly transparent.
        mChart.setGridBackgroundColor(0x70888888); // 表格的的颜色，在这里是是给颜色设置一个透明度

        // enable touch gestures
        mChart.setTouchEnabled(true); // 设置是否可以触摸

        // enable scaling and dragging
        mChart.setDragEnabled(false);// 是否可以拖拽
        mChart.setScaleEnabled(false);// 是否可以缩放

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(false);

        mChart.setBackgroundColor(Color.WHITE);// 设置背景
        mChart.setAutoScaleMinMaxEnabled(true);

        mChart.setExtraBottomOffset(10);

        // Data is attached before the legend and axes are read, because the legend is only
        // available after setData.
        mChart.setData(data);


        // get the legend (only possible after setting data)
        Legend mLegend = mChart.getLegend(); // 设置比例图
        mLegend.setForm(Legend.LegendForm.LINE);//设置比例图的形状
        // A form size of 0 with white text on the white background keeps the legend from being
        // visible.
        mLegend.setFormSize(0f);
        mLegend.setTextColor(Color.WHITE);

        // Limits the visible x span to between 0 and 7 index units.
        mChart.setVisibleXRange(0,7);

        XAxis xAxis = mChart.getXAxis();
        // 设置坐标轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴绘制的位置
        xAxis.setTextColor(Color.GRAY); //x轴上值的颜色
        xAxis.setTextSize(10f);// 字体
        xAxis.setGridColor(Color.parseColor("#EFEFEF"));// x轴上的网格颜色
        xAxis.setDrawGridLines(true); // 是否显示x上的网格
        xAxis.setDrawAxisLine(true);  // 是否绘制轴线
        xAxis.setEnabled(true);//是否启用x轴
        xAxis.setDrawLabels(true);//是否显示x轴标签
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setAxisLineWidth(0);

        // Skipping 0 labels draws every x label.
        xAxis.setLabelsToSkip(0);


        YAxis leftAxis = mChart.getAxisLeft();
        YAxis rightAxis = mChart.getAxisRight();

        // With both y axes off, the left-axis settings below apply only if the axis is enabled
        // again.
        leftAxis.setEnabled(false);//禁用左侧轴
        rightAxis.setEnabled(false);//禁用右侧轴

        leftAxis.setTextColor(Color.GRAY);
        leftAxis.setTextSize(10f);// lable字体大小
        leftAxis.setStartAtZero(true);
        leftAxis.setAxisLineWidth(2);
        rightAxis.setAxisLineWidth(2);
        leftAxis.setLabelCount(7, true);

        leftAxis.setGridColor(Color.GRAY);
        leftAxis.setDrawTopYLabelEntry(true);

        // Both axes animate over 2000 ms at a constant rate.
        mChart.animateY(2000, Easing.EasingOption.Linear);// 时间动画效果
        mChart.animateX(2000, Easing.EasingOption.Linear);

        mChart.invalidate();
    }

    /**
     * Sets the label of the single series and of the first series in the double chart.
     */
    public static void setLineName(String lineName) {
        LineChartManager2.lineName = lineName;
    }


    /**
     * Sets the label of the second series in the double chart.
     */
    public static void setLineName1(String lineName1) {
        LineChartManager2.lineName1 = lineName1;
    }
}
