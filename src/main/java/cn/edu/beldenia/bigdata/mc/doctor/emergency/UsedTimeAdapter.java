/*
 * Displays a list of video call records, each one a VideoRecord.DataBean, in a RecyclerView. The
 * type given to the constructor picks one of two row modes. In TYPE_REFUSED mode a row shows the
 * video name and hides the amount. In any other mode a row shows the call duration from
 * SecondsToMinutes and a price with a ¥ prefix. setDates replaces the data, addRLoadMOreData
 * appends to it, and each one redraws the whole list. A tap on a row goes to itemListener with the
 * row's bean and position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;

import com.util.common_util.SecondsToMinutes;

import java.util.ArrayList;
import java.util.List;

public class UsedTimeAdapter extends RecyclerView.Adapter<UsedTimeAdapter.ViewHolder> {
    /**
     * The constructor casts the given Context to BaseActivity, so any other kind of Context throws
     * ClassCastException at construction.
     */
    private BaseActivity mContext;
    /**
     * setDates keeps the caller's list by reference and does not copy it, so later appends change
     * that same list.
     */
    private List<VideoRecord.DataBean> mDates = new ArrayList<>();
    private OnItemListener itemListener;
    private OnItemListener deleteListener;
    /**
     * Only onBindViewHolder reads this value, comparing it with UsedTimeActivity.TYPE_REFUSED; any
     * other value selects the duration and price row.
     */
    private int type;

    public UsedTimeAdapter(Context context, int type) {
        // Starts with no data and no listener; setDates(null) installs an empty list.
        this(context, null, type, null);
    }

    public UsedTimeAdapter(Context context, List<VideoRecord.DataBean> dates, int type, OnItemListener itemListener) {
        this.type = type;
        mContext = (BaseActivity) context;
        this.itemListener = itemListener;
        setDates(dates);
    }

    /**
     * A null argument becomes an empty list, so getItemCount returns 0 instead of failing. The
     * cast is unchecked, so elements of the wrong type only fail when a row is bound.
     */
    public void setDates(List<?> dates) {
        mDates = dates == null ? new ArrayList<>() : (List<VideoRecord.DataBean>) dates;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_emergency_time, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoRecord.DataBean bean = mDates.get(position);
        // A null entry returns early, so its row gets no new text and no click listener.
        if (bean == null) {
            return;
        }
        if (type == UsedTimeActivity.TYPE_REFUSED) {
            holder.tv_name.setText(bean.getVideoName());
            holder.tv_time_long.setVisibility(View.GONE);
        } else {
            // Row text is the fixed label followed by the duration from SecondsToMinutes.change,
            // which is given bean.getTime().
            holder.tv_name.setText("通话时长" + SecondsToMinutes.change(bean.getTime()));
            holder.tv_time_long.setVisibility(View.VISIBLE);
            holder.tv_time_long.setText("¥" + bean.getPrice());
        }
        holder.tv_time.setText(bean.getCreateTime());
        // itemListener is read when the row is clicked, so a listener set after binding still
        // receives the click. The position is the one captured when the row was bound.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(holder, mDates.get(position), position);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView tv_name;
        TextView tv_time;
        TextView tv_time_long;

        ViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_time_long = (TextView) view.findViewById(R.id.tv_time_long);
        }
    }

    public void addReFreshData() {
        // Only redraws the list, for callers that changed the list given to setDates in place.
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<VideoRecord.DataBean> dates) {
        // Appends to the current list, and that may be the caller's own list; a null argument
        // throws NullPointerException.
        mDates.addAll(dates);
        notifyDataSetChanged();
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnDeleteListener(OnItemListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnItemListener {

        /**
         * The clicked bean comes as Object, so listeners must cast it to VideoRecord.DataBean.
         */
        void onItemClick(RecyclerView.ViewHolder viewHolder, Object object, int position);

    }

}
