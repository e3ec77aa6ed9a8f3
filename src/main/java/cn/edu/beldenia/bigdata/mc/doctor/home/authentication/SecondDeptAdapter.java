/*
 * Builds the rows of the department picker's right pane from a list of DictModel, using the same
 * row layout and ViewHolder reuse as the left pane. The row at categoryPosition gets purple text
 * and the others normal text, while every row keeps the same bg_act background. The text is the
 * raw DictModel value, without the name mapping the left pane applies. The selection comes from
 * the constructor or setSelectedPosition, and the caller must trigger a redraw after changing it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.authentication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseListAdapter;

import java.util.List;

public class SecondDeptAdapter extends BaseListAdapter {

    private DictModel dataBean;
    /**
     * Highlighted row index. It is public, so it can be written directly as well as through
     * setSelectedPosition.
     */
    public int categoryPosition;


    public SecondDeptAdapter(BaseActivity context, List dates, int categoryPosition) {
        super(context, dates);
        this.categoryPosition = categoryPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_department, null);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
            holder.tv_list = (TextView) convertView.findViewById(R.id.tv_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        dataBean = (DictModel) getItem(position);

        // Both branches set the text color, so a recycled row loses a highlight it had at another
        // position.
        if (categoryPosition == position) {
            holder.tv_list.setTextColor(context.getResources().getColor(R.color.main_purple));
            holder.layout.setBackgroundResource(R.color.bg_act);
        } else {
            holder.tv_list.setTextColor(context.getResources().getColor(R.color.main_text_bleak));
            holder.layout.setBackgroundResource(R.color.bg_act);
        }

        // Unlike the left pane, the value is shown as received.
        holder.tv_list.setText(dataBean.getValue());

        return convertView;
    }

    /**
     * Stores the index only; no redraw happens here.
     */
    public void setSelectedPosition(int categoryPosition) {
        this.categoryPosition = categoryPosition;
    }

    private class ViewHolder {
        private TextView tv_list;
        private RelativeLayout layout;
    }
}
