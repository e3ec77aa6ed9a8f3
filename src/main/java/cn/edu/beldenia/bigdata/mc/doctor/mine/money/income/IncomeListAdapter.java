/*
 * A RecyclerView adapter that lists income and expense records (IncomeModel.ResultListBean). Each
 * row shows the signed price, the product name and the creation time. setDates replaces the
 * backing list, and addRLoadMOreData appends to it; both redraw every row. A tap on a row is
 * passed to the optional OnItemListener along with the record and its position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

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

public class IncomeListAdapter extends RecyclerView.Adapter<IncomeListAdapter.ViewHolder> {

    /**
     * Never null once the constructor has run. It is the caller's own list, not a copy, so appends
     * here also change the caller's list.
     */
    private List<IncomeModel.ResultListBean> mDates = new ArrayList<>();
    private BaseProtocolActivity mContext;

    public IncomeListAdapter(BaseProtocolActivity context, List<IncomeModel.ResultListBean> dates) {
        this.mContext = context;
        setDates(dates);
    }

    /**
     * A null argument becomes an empty list. Any other list is cast without a check and kept by
     * reference. This is why addReFreshData can show changes the caller made to that same list.
     */
    public void setDates(List<?> dates) {
        mDates = dates == null ? new ArrayList<>() : (List<IncomeModel.ResultListBean>) dates;
        notifyDataSetChanged();
    }

    /**
     * Only asks the view to redraw, for when the shared list was changed from outside.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * Appends in place and then redraws every row, not only the new range. A null argument would
     * make addAll throw.
     */
    public void addRLoadMOreData(List<IncomeModel.ResultListBean> data) {
        mDates.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.list_item_income_list, parent, false);
        return new ViewHolder(inflate);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final IncomeModel.ResultListBean bean = mDates.get(position);
        // Type 1 gets a minus sign and any other type gets a plus sign. For example, price "20.00"
        // with type 1 shows "-20.00".
        if (bean.getType()==1){
            holder.tv_money.setText( "-" + bean.getPrice());
        }else {
            holder.tv_money.setText( "+" + bean.getPrice());
        }

        holder.tv_type.setText(bean.getProdName());
        holder.tv_time.setText(bean.getCreateTime());
        // The listener is read at click time, so one set after binding still receives taps. While
        // no listener is set, taps do nothing.
        holder.layout.setOnClickListener(v -> {
            if (itemListener!=null)
                itemListener.onItemClick(holder,mDates.get(position),position);
        });
    }

    /**
     * Holds the row layout and its three text views from list_item_income_list, so binding does
     * not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_type,tv_money,tv_time;
        private RelativeLayout layout;
        public ViewHolder(View itemView){
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public interface OnItemListener {
        /**
         * The record arrives as Object, so the receiver has to cast it back to ResultListBean.
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object dates, int position);
    }

    private OnItemListener itemListener;

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
