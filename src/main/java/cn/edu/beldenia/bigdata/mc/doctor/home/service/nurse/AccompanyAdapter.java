/*
 * RecyclerView adapter that fills item_accompany rows with each AccompanyModel's picture, name and
 * introduction, and passes row taps to an optional OnItemListener. setDates replaces the backing
 * list, and addRLoadMOreData appends to it. addReFreshData only notifies, for callers that have
 * changed the list they passed in themselves.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务列表适配器
 *
 */

public class AccompanyAdapter extends RecyclerView.Adapter<AccompanyAdapter.ViewHolder> {
    private BaseProtocolActivity mContext;
    private List<AccompanyModel> mDates;//数据集
    /**
     * Holds only the item bound most recently, overwritten on every bind.
     */
    private AccompanyModel dataBean;
    private int serviceType;

    public AccompanyAdapter(BaseProtocolActivity context, List<AccompanyModel> dates, int serviceType) {
        mContext = context;
        this.serviceType = serviceType;
        setDates(dates);
    }

    public void setDates(List<?> dates) {
        // A null argument becomes an empty list, so getItemCount can always call size. Otherwise
        // the caller's own list object is kept, and its elements must be AccompanyModel because
        // the cast is unchecked.
        mDates = dates == null ? new ArrayList<AccompanyModel>() : (List<AccompanyModel>) dates;
        notifyDataSetChanged();
    }

    public void addReFreshData() {
        // Rebinds every row from the current list without changing which list the adapter holds.
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<AccompanyModel> dates) {
        // Appends to the held list, which may be the same object the caller passed to setDates.
        mDates.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_accompany, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        //设置条目点击事件
        holder.layout.setOnClickListener(v -> {
            if (itemListener != null)
                itemListener.onItemClick(holder, mDates.get(position), position);
        });
        dataBean = mDates.get(position);
        // A null entry leaves the row's views unfilled but keeps the click handler set above.
        if (dataBean == null)
            return;
        // photo_loading is the placeholder image passed to ImageUtil.
        ImageUtil.loadCommonImage(mContext, holder.iv_pic, dataBean.getPicture(), R.mipmap.photo_loading);
        holder.tv_title.setText(dataBean.getName());
        holder.tv_content.setText(dataBean.getIntroduction());
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private ImageView iv_pic;
        private TextView tv_title;
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * 定义条目点击回调接口
     */
    public interface OnItemListener {
        /**
         * 点击回调
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object data, int position);
    }

    private OnItemListener itemListener;

    /**
     * 设置条目点击事件监听
     */
    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
