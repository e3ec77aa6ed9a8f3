/*
 * Binds withdrawal-account entries to `list_item_account` rows, each with an icon and a label, and
 * reports row taps to one listener. `setDates` keeps the given list itself, so the owner can
 * change it and call `addReFreshData` to redraw, while `addRLoadMOreData` appends a page into that
 * same list. Type 1 entries show a fixed Alipay icon and the full number, and other types load a
 * logo and pass the number through `interceptLength`.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.account;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends RecyclerView.Adapter<AccountListAdapter.ViewHolder> {
    /**
     * Replaced in the constructor by the caller's list.
     */
    private List<AccountListModel.BankListBean> mDates = new ArrayList<>();
    private BaseProtocolActivity mContext;

    public AccountListAdapter(BaseProtocolActivity context, List<AccountListModel.BankListBean> dates) {
        this.mContext = context;
        setDates(dates);
    }

    @SuppressWarnings("unchecked")
    public void setDates(List<?> dates) {
        // Null becomes an empty list, so `getItemCount` returns 0; the unchecked cast means a list
        // of another element type fails only when a row is bound.
        this.mDates = dates == null ? new ArrayList<>() : (List<AccountListModel.BankListBean>) dates;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_account, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        AccountListModel.BankListBean model = mDates.get(position);

        // Type 1 uses a bundled icon, and other types load `getLogo()` with a placeholder.
        if(model.getType()==1){
            Glide.with(mContext).clear(holder.iv_account_head); // a recycled row may still be loading a bank logo
            holder.iv_account_head.setImageResource(R.mipmap.ic_ai_play);
        }else {
            ImageUtil.loadImage(mContext, holder.iv_account_head,
                    model.getLogo(), R.drawable.im_default_load_image, 0);
        }

        if(model.getType()==1){
            // For example, type 1 with number X reads "支付宝(X)", and other types read the bank name
            // followed by the shortened number in brackets.
            holder.tv_account_name.setText("支付宝"+"("+model.getNumber()+")");
        }else {
            holder.tv_account_name.setText(model.getBankName()+"("+
                    BaseProtocolActivity.interceptLength(model.getNumber(),4)+")");
        }

        // A new listener is set on every bind, so a recycled row reports the position it was last
        // bound to.
        holder.layout.setOnClickListener(v -> {
            if(itemListener!=null){
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });
    }


    /**
     * 刷新数据
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * 刷新加载更多 数据
     */
    public void addRLoadMOreData(List<AccountListModel.BankListBean> datePage) {
        // Appends into the list shared with the activity, then redraws all rows.
        mDates.addAll(datePage);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {//返回RecyclerView 本地数据的条数
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private ImageView iv_account_head;
        private TextView tv_account_name;

        public ViewHolder(View itemView) {
            super(itemView);
            layout =  itemView.findViewById(R.id.layout);
            iv_account_head = itemView.findViewById(R.id.iv_account_head);
            tv_account_name = itemView.findViewById(R.id.tv_account_name);
        }
    }
    /**
     * Only one listener is kept; while it is null, taps are ignored.
     */
    private OnItemListener itemListener;

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemListener {
        /**
         * `dateBean` arrives as `Object`, and `AccountListActivity` reads the entry from its own
         * list by position.
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object dateBean, int position);
    }


}
