/*
 * Binds order rows into item_grabsheet_order views for a RecyclerView and reports row taps through
 * OnItemListener. setDates keeps the list it is given as the backing data, so a caller that edits
 * that list and then calls addReFreshData sees the change. addRLoadMOreData appends a page itself.
 * Every row shows the same status label, fixed by the constructor's state, next to the item's own
 * name, price, time and type.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {

    private boolean tag = false;

    private BaseProtocolActivity mContext;
    private List<OrderModel.ResultListBean> mDates;
    private OnItemListener itemListener;

    private OrderModel.ResultListBean dataBean;

    private String state;

    public OrderAdapter(BaseProtocolActivity context, List<OrderModel.ResultListBean> dates, String state) {
        this.mContext = context;
        this.state = state;
        setDates(dates);
    }

    public void setDates(List<?> dates) {
        // The caller's list object is held directly, not copied. null becomes an empty list, so
        // getItemCount returns 0.
        mDates = dates == null ? new ArrayList<>() : (List<OrderModel.ResultListBean>) dates;
        notifyDataSetChanged();
    }

    /**
     * Only redraws; the data must already have been changed in the list passed to setDates.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<OrderModel.ResultListBean> dataBeanList) {
        // Adds to the held list, which is the caller's own list when one was passed. dataBeanList
        // must not be null.
        mDates.addAll(dataBeanList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public OrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grabsheet_order, viewGroup, false);
        return new OrderAdapter.ViewHolder(view);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull OrderAdapter.ViewHolder viewHolder, int position) {

        // The listener is read at tap time, so one set after binding still works. position is the
        // bound index, and the item is looked up from mDates when tapped.
        viewHolder.layout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(viewHolder, mDates.get(position), position);
            }
        });

        dataBean = mDates.get(position);

        viewHolder.tv_name_info.setText("服务名称：" + dataBean.getProdName());
        // A null or empty price shows as 待报价 instead of a blank.
        if (!TextUtils.isEmpty(dataBean.getPrice())) {
            viewHolder.tv_price.setText("价格：" + dataBean.getPrice());
        } else {
            viewHolder.tv_price.setText("价格：" + "待报价");
        }
        viewHolder.tv_time.setText(dataBean.getCreateTime());

        viewHolder.type_name.setText(dataBean.getProdTypeName());

        // The status comes from the constructor, not from the item, so every row in one adapter
        // shows the same label.
        viewHolder.tv_service_state.setText(state);

    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;//整个条目布局
        private TextView tv_name_info;//服务名称
        private TextView tv_time;//时间
        private TextView type_name;//服务类型
        private TextView tv_price;//价格
        private TextView tv_service_state;//订单状态


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tv_name_info = itemView.findViewById(R.id.tv_name_info);
            tv_time = itemView.findViewById(R.id.tv_time);
            type_name = itemView.findViewById(R.id.type_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_service_state = itemView.findViewById(R.id.tv_service_state);

        }
    }


    public void setOnItemListener(OrderAdapter.OnItemListener onItemListener) {
        itemListener = onItemListener;
    }

    public interface OnItemListener {
        /**
         * bean is the ResultListBean found at position in mDates.
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object bean, int position);
    }
}
