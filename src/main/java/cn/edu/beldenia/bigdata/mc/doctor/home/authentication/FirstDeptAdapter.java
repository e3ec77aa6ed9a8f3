/*
 * Builds the rows of the department picker's left pane from a list of DictModel. Each row is
 * inflated once and then reused through a ViewHolder stored in the view's tag. The row at
 * selectedPosition gets purple text on white, and all other rows get normal text on the list
 * background. The shown name is DictModel's value passed through DeptUtil.getDetpName. The
 * activity sets the selection and then triggers the redraw itself.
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
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DeptUtil;

import java.util.List;

public class FirstDeptAdapter extends BaseListAdapter {

    /**
     * Holds only the item of the row bound most recently; it is scratch state for getView.
     */
    private DictModel dataBean;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPosition says otherwise.
     */
    private int selectedPosition;

    public FirstDeptAdapter(BaseActivity context, List dates) {
        super(context, dates);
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
            // A recycled row keeps its old colors until the branch below repaints both text and
            // background.
            holder = (ViewHolder) convertView.getTag();
        }

        dataBean = (DictModel) getItem(position);

        if (selectedPosition == position) {
            holder.tv_list.setTextColor(context.getResources().getColor(R.color.main_purple));
            holder.layout.setBackgroundResource(R.color.white);
        } else {
            holder.tv_list.setTextColor(context.getResources().getColor(R.color.main_text_bleak));
            holder.layout.setBackgroundResource(R.color.color_bg_list);
        }

        holder.tv_list.setText(DeptUtil.getDetpName(dataBean.getValue()));

        return convertView;
    }

    /**
     * Only stores the index; rows change color on the next redraw, which the caller must trigger.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private class ViewHolder {
        private TextView tv_list;
        private RelativeLayout layout;
    }
}
