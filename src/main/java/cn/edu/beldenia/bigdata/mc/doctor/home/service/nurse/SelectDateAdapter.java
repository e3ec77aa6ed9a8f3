/*
 * Shows each date as a weekday and month-day cell, colored by its select flag, and reports taps to
 * one listener. setDates keeps the very list it is given, so the caller changes that list in place
 * and calls setDates again to redraw; null becomes an empty list. The listener gets the bound
 * holder, the entry at the bound position and that position. The context must be a BaseActivity,
 * since the constructors cast it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

public class SelectDateAdapter extends RecyclerView.Adapter<SelectDateAdapter.ViewHolder> {

    /**
     * Used to inflate rows and read colors; the cast in the constructor throws if the context is
     * not a BaseActivity.
     */
    private BaseActivity mContext;
    private List<NurseDutyModel> mDates = new ArrayList<>();

    public SelectDateAdapter(Context context, List<String> temp, OnItemListener itemListener) {
        this.mContext = (BaseActivity) context;
        this.itemListener = itemListener;
        setDates(temp);
    }

    public SelectDateAdapter(Context context) {
        this(context, null, null);
    }

    public void setDates(List<?> temp) {
        // Entries must be NurseDutyModel objects; the cast is not checked here, so a wrong type
        // fails later when onBindViewHolder reads an entry.
        this.mDates = temp == null ? new ArrayList<>() : (List<NurseDutyModel>) temp;
        notifyDataSetChanged();
    }

    /**
     * The data argument is the tapped entry, passed as Object.
     */
    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object data, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_date, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NurseDutyModel nurseDutyModel = mDates.get(position);
        // A null entry is skipped, so the row gets no new text or colors.
        if (null == nurseDutyModel) {
            return;
        }

        holder.tv_week.setText(nurseDutyModel.getWeek());
        holder.tv_day.setText(nurseDutyModel.getDateMd());

        // 日期选中状态
        if (nurseDutyModel.isSelect()) {
            // Selected: white text on the 9393DA fill; unselected: gray text on the E4E4E6 fill.
            holder.tv_week.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tv_day.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_9393DA));
        } else {
            holder.tv_week.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            holder.tv_day.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            holder.layout.setBackgroundColor(mContext.getResources().getColor(R.color.color_E4E4E6));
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
        TextView tv_week, tv_day;

        ViewHolder(View view) {
            super(view);

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            tv_week = (TextView) view.findViewById(R.id.tv_week);
            tv_day = (TextView) view.findViewById(R.id.tv_day);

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
