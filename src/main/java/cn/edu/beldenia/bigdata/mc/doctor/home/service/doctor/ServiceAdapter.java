/*
 * Renders service items as rows showing name, place, price and creation time, and passes row taps
 * to an optional listener. The list given to the constructor is kept as the adapter's data, not
 * copied. The owner can clear or fill it and then call addReFreshData to redraw, while
 * addRLoadMOreData appends a page to that same list.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private List<ServiceModel.DataBean> mDates;
    private BaseProtocolActivity mContext;
    /**
     * Scratch slot overwritten on every bind. It carries nothing from one row to the next.
     */
    private ServiceModel.DataBean dataBean;
    private OnItemListener itemListener;
    private int serviceType;

    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, Object item, int position);
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private TextView tv_type, tv_address, tv_price,tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    public ServiceAdapter(BaseProtocolActivity context, List<ServiceModel.DataBean> dates,int type) {
        mContext = context;
        serviceType = type;
        setDates(dates);
    }

    /**
     * 给数据集赋值，为空时使用空列表
     */
    public void setDates(List<?> dates) {
        // Null becomes a fresh empty list. Otherwise the given list is cast and kept as the same
        // object.
        mDates = dates == null ? new ArrayList<>() : (List<ServiceModel.DataBean>) dates;
        notifyDataSetChanged();
    }

    public void addReFreshData() {
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<ServiceModel.DataBean> dates) {
        mDates.addAll(dates);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_sevice, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The listener is looked up at tap time, so one set after binding still gets clicks. The
        // position passed on is the one bound here.
        holder.layout.setOnClickListener(view -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });

        dataBean = mDates.get(position);
        // A null entry still gets the click listener above but no text.
        if (dataBean == null) return;

        // Each value is joined into a string, so a null value is shown as the text null.
        holder.tv_type.setText("服务名称："+dataBean.getName());
        holder.tv_address.setText("服务地点："+dataBean.getHospitalName());
        holder.tv_price.setText("价格：¥"+dataBean.getPrice());
        holder.tv_time.setText("发布时间："+dataBean.getCreateTime());
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

}
