/*
 * A RecyclerView adapter turns ShareProfitsModel.ResultListBean rows into item_share_profits
 * views: avatar, name, time, product picture and title, prices, hospital and commission text. The
 * status badge comes from the state code given at construction, so every row in one adapter shows
 * the same badge. The owning fragment replaces the rows by editing the shared list and calling
 * addReFreshData, or appends with addRLoadMOreData. An optional OnItemListener receives row
 * clicks.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits;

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

import com.hedgehog.ratingbar.RatingBar;

import java.util.ArrayList;
import java.util.List;

public class ShareProfitsAdapter extends RecyclerView.Adapter<ShareProfitsAdapter.ViewHolder> {

    private BaseProtocolActivity mContext;
    private List<ShareProfitsModel.ResultListBean> mDates;
    private OnItemListener itemListener;

    /**
     * Scratch reference overwritten on every bind; it holds no state between rows.
     */
    private ShareProfitsModel.ResultListBean dataBean;
    /**
     * Status code of the owning tab, used only to pick the badge image.
     */
    private int state;

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Receives the holder, the row's bean and its adapter position.
     */
    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder viewHolder, Object data, int position);
    }

    public ShareProfitsAdapter(BaseProtocolActivity context, List<ShareProfitsModel.ResultListBean> dates,int state) {
        mContext = context;
        this.state = state;
        setDates(dates);
    }

    /**
     * A null argument becomes an empty ArrayList so getItemCount never fails. Otherwise the
     * caller's list is kept by reference through an unchecked cast, so the caller's later edits to
     * it show up after a notify.
     */
    public void setDates(List<?> dates) {
        this.mDates = dates == null ? new ArrayList<>() : (List<ShareProfitsModel.ResultListBean>) dates;
        notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */

    public void addReFreshData() {
        // Only notifies. The caller must already have changed the list passed to setDates, as the
        // fragment does by clearing and refilling it.
        notifyDataSetChanged();

    }

    /**
     * 加载更多
     */
    public void addRLoadMOreData(List<ShareProfitsModel.ResultListBean> moreDataBeanList) {
        // Appends in place, so the stored list must accept additions; an empty input still
        // triggers a full redraw.
        mDates.addAll(moreDataBeanList);
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_profits, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lambda captures the position from this bind and looks the bean up again when the
        // click happens.
        holder.layout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder,mDates.get(position), position);
            }
        });
        dataBean = mDates.get(position);
        ImageUtil.loadCircleImage(mContext, holder.iv_head, dataBean.getAvatar(), R.mipmap.photo_loading);//头像

        holder.tv_name.setText(dataBean.getNickName());//用户名
        holder.tv_time.setText(dataBean.getCreateTime());//时间
        ImageUtil.loadCommonImage(mContext, holder.iv_pic, dataBean.getProdPicture(), R.mipmap.photo_loading);//项目图片
        holder.tv_title.setText(dataBean.getProdName());//项目标题
        // Always shows five stars rather than a value from the bean.
        holder.rb_comment.setStar(5);//评分
        holder.tv_price_1.setText("¥"+dataBean.getProdPrice());//价格
        holder.tv_price_2.setText("¥"+dataBean.getProdOriginalPrice());//原价
        holder.tv_hospital.setText(dataBean.getHospitalName());//医院
        holder.tv_tip.setText(dataBean.getCommissionStr());

        // The badge is chosen from the adapter-wide state: 2 gives ready-to-settle, 4 gives
        // already-settled, 6 gives the failure icon. Any other value, for example 0 when no
        // argument was set, falls back to ready-to-settle.
        if(state == 2){//待结算
            holder.iv_state.setImageResource(R.mipmap.ic_ready_settle);
        }else if(state == 4){//已结算
            holder.iv_state.setImageResource(R.mipmap.ic_already_settled);
        }else if(state == 6){//已失效
            holder.iv_state.setImageResource(R.mipmap.ic_already_faliure);
        }else {
            holder.iv_state.setImageResource(R.mipmap.ic_ready_settle);
        }

    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    /**
     * Looks up all row views once at creation so onBindViewHolder only sets content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout layout;
        private ImageView iv_head ;
        private TextView tv_name ;
        private TextView tv_time ;
        private ImageView iv_pic ;
        private TextView tv_title ;
        private RatingBar rb_comment ;
        private TextView tv_price_1 ;
        private TextView tv_price_2 ;
        private TextView tv_hospital ;
        private TextView tv_distance ;
        private ImageView iv_state ;
        private TextView tv_tip;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_pic = itemView.findViewById(R.id.iv_pic);
            tv_title = itemView.findViewById(R.id.tv_title);
            rb_comment = itemView.findViewById(R.id.rb_comment);
            tv_price_1 = itemView.findViewById(R.id.tv_price_1);
            tv_price_2 = itemView.findViewById(R.id.tv_price_2);
            tv_hospital = itemView.findViewById(R.id.tv_hospital);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            iv_state = itemView.findViewById(R.id.iv_state);
            tv_tip = itemView.findViewById(R.id.tv_tip);

        }
    }
}
