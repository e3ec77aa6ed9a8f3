/*
 * Binds grab-order cards to a RecyclerView, showing service type, hospital, start time, price, and
 * quote state. setDates keeps the caller's list itself rather than a copy, so the caller can
 * change that list and then call addReFreshData to redraw. addRLoadMOreData appends into the same
 * list, so the caller sees the appended rows too. Taps on a card's layout go to the
 * OnItemListener, if one is set, with the row's item and position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.grab;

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

public class GrabSheetAdapter extends RecyclerView.Adapter<GrabSheetAdapter.ViewHolder> {

    private List<GrabSheetModel.DataBean> mDates;
    private BaseProtocolActivity mContext;
    /**
     * Holds only the item of the row bound most recently.
     */
    private GrabSheetModel.DataBean dataBean;
    /**
     * No shown code reads or writes this flag.
     */
    private boolean tag = false;


    public GrabSheetAdapter(BaseProtocolActivity context, List<GrabSheetModel.DataBean> data) {
        this.mContext = context;
        setDates(data);
    }

    public void setDates(List<?> datas) {
        // null becomes a fresh empty list; anything else is used as is, so its elements must be
        // DataBean or binding fails with a ClassCastException.
        mDates = (datas == null) ? new ArrayList<>() : (List<GrabSheetModel.DataBean>) datas;
        notifyDataSetChanged();
    }


    /**
     * Only redraws; the caller has already changed the shared list.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<GrabSheetModel.DataBean> mDates) {
        // The parameter shadows the field, so this.mDates is the backing list, which is the
        // caller's list as well.
        this.mDates.addAll(mDates);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the recycler's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_grabsheet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A new listener is attached on every bind and reports the position as bound; itemListener
        // is read at tap time, so a listener set later still works.
        holder.layout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });

        dataBean = mDates.get(position);

        holder.tv_name_info.setText("服务名称：" + dataBean.getTypeName());
        holder.tv_service_address.setText("医疗机构：" + dataBean.getHospitalName());
        holder.tv_time.setText("时间：" +  dataBean.getStartTime());

        // TextUtils.isEmpty covers both null and "", and either shows the pending-quote text.
        if (!TextUtils.isEmpty(dataBean.getPrice())) {
            holder.tv_price.setText("价格：" + dataBean.getPrice());
        } else {
            holder.tv_price.setText("价格：待报价");
        }

        // 报价状态（0待报价；1已报价）
        switch (dataBean.getQouteState()) {
            case 0:
                holder.tv_service_state.setText("待报价");
                break;
            case 1:
                holder.tv_service_state.setText("已报价");
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name_info, tv_service_address, tv_time, tv_price, tv_service_state;
        private RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            tv_name_info = (TextView) itemView.findViewById(R.id.tv_name_info);
            tv_service_address = (TextView) itemView.findViewById(R.id.tv_service_address);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_service_state = (TextView) itemView.findViewById(R.id.tv_service_state);
        }
    }

    /**
     * Null until setOnItemListener is called; taps are ignored until then.
     */
    private OnItemListener itemListener;

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object obj, int position);
    }
}
