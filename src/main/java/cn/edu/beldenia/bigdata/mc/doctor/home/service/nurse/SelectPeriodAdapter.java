/*
 * Shows the morning, afternoon and evening toggles as an icon and label, drawn from each
 * PeriodModel's select flag, and reports taps to one listener. setDates keeps the list it is
 * given, so the owner flips flags on that list and calls setDates again to redraw; null becomes an
 * empty list. The listener gets the bound holder, the entry at the bound position and that
 * position. The context must be a BaseActivity, since the constructors cast it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectPeriodAdapter extends RecyclerView.Adapter<SelectPeriodAdapter.ViewHolder> {

    private BaseActivity mContext;
    private List<PeriodModel> mDates = new ArrayList<>();

    public SelectPeriodAdapter(Context context, List<String> temp, OnItemListener itemListener) {
        this.mContext = (BaseActivity) context;
        this.itemListener = itemListener;
        setDates(temp);
    }

    public SelectPeriodAdapter(Context context) {
        this(context, null, null);
    }

    public void setDates(List<?> temp) {
        // Entries must be PeriodModel objects; the cast is not checked here, so a wrong type fails
        // later in onBindViewHolder.
        this.mDates = temp == null ? new ArrayList<>() : (List<PeriodModel>) temp;
        notifyDataSetChanged();
    }

    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object data, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_period, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PeriodModel periodModel = mDates.get(position);
        // A null entry is skipped, leaving the row without new text, icon or color.
        if (null == periodModel) {
            return;
        }

        holder.tv_period.setText(periodModel.getPeriod());
        // 时间段选中状态
        if (periodModel.isSelect()) {
            // Selected: the select icon with 8883D3 text; otherwise the not-select icon with gray
            // text.
            holder.iv_select.setImageResource(R.mipmap.ic_day_period_select);
            holder.tv_period.setTextColor(mContext.getResources().getColor(R.color.color_8883D3));
        } else {
            holder.iv_select.setImageResource(R.mipmap.ic_day_period_not_select);
            holder.tv_period.setTextColor(mContext.getResources().getColor(R.color.color_gray));
        }

        // 点击事件
        holder.layout.setOnClickListener(v -> {
            // The listener field is read at click time, so one set after binding still receives
            // taps; with none set, taps do nothing.
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        ImageView iv_select;
        TextView tv_period;

        ViewHolder(View view) {
            super(view);

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            iv_select = (ImageView) view.findViewById(R.id.iv_select);
            tv_period = (TextView) view.findViewById(R.id.tv_period);

        }
    }

    /**
     * Decodes the image file at the given path; any exception, such as a missing file, is printed
     * and null is returned.
     */
    public static Bitmap getLoacalBitmap(String url) {
        try {
            FileInputStream fis = new FileInputStream(url);
            return BitmapFactory.decodeStream(fis);  // 把流转化为Bitmap图片

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private OnItemListener itemListener;

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    private OnItemListener deleteListener;

    public void setOnDeleteListener(OnItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }


}
