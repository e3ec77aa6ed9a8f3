/*
 * Chart marker that shows the tapped entry's value; the layout must contain a TextView with id
 * tv_content, which is looked up once in the constructor.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view;

import android.content.Context;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;

/**
 * 折线图点击时的标记，显示所点的数值（布局需有 tv_content）
 */
public class MyMarketView extends MarkerView {
    private TextView tv_content;

    public MyMarketView(Context context, int layoutResource) {
        super(context, layoutResource);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    public void refreshContent(Entry e) {
        // The float value is shown as Java prints it, for example 12.0 rather than 12.
        tv_content.setText(String.valueOf(e.getVal()));
    }
}
