/*
 * Binds ReplyMineModel.ResultListBean rows into item_reply views for a RecyclerView. The caller's
 * list is kept by reference, so ReplyFragment can change it in place and then call addReFreshData,
 * or append through addRLoadMOreData. A tap on a row goes to the registered OnItemListener. A tap
 * on the avatar opens that user's PersonalPageActivity, using the uid and user type from the row's
 * bean.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.myPub;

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
import cn.edu.beldenia.bigdata.mc.doctor.community.PersonalPageActivity;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.ViewHolder> {
    private BaseProtocolActivity mContext;
    private List<ReplyMineModel.ResultListBean> mDates;
    private String state;
    private OnItemListener itemListener;
    /**
     * Bean of the most recently bound row. It is shared by every row, so the avatar click reads
     * mDates again at its own position instead of trusting this field.
     */
    private ReplyMineModel.ResultListBean dataBean;
    public ReplyAdapter(BaseProtocolActivity pMContext, List<ReplyMineModel.ResultListBean> pDates) {
        mContext = pMContext;
        setDates(pDates);
    }

    /**
     * Keeps the given list itself, not a copy, so later changes the caller makes show after a
     * notify. A null list becomes an empty one, so getItemCount never sees null. The unchecked
     * cast assumes every element is a ResultListBean.
     */
    public void setDates(List<?> pDates) {
        if (pDates == null) {
            mDates = new ArrayList<>();
        } else {
            mDates = (List<ReplyMineModel.ResultListBean>) pDates;
        }
        notifyDataSetChanged();
    }

    /**
     * Only redraws. It is meant for callers that have already edited the shared list in place.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * Appends to the shared list, so the caller's list grows too. pDatas must not be null.
     */
    public void addRLoadMOreData(List<ReplyMineModel.ResultListBean> pDatas) {
        mDates.addAll(pDatas);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_reply, parent, false);
        return new ViewHolder(mView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // itemListener is read when the tap happens, so a listener registered after binding still
        // works. The position is the one captured when this row was bound.
        holder.layout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClickParent(holder, mDates.get(position), position);
            }
        });
        dataBean = mDates.get(position);
        ImageUtil.loadCirCleImg(mContext, holder.iv_head, dataBean.getUserAvatar(), R.mipmap.ic_default_head);
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBean = mDates.get(position);
                PersonalPageActivity.startActivity(mContext, dataBean.getUid(),dataBean.getUserType());
            }
        });
        holder.tv_name.setText(dataBean.getUserName());
        holder.tv_time.setText(dataBean.getTime());
        holder.tv_content.setText(dataBean.getSubjectContent());
        // Type 1 shows the reply text with no icon. Type 2 shows "点赞" (like) with the yellow like
        // icon. Any other value shows "转发" (forward) with the forward icon. Every branch sets the
        // icon's visibility because holders are reused for other rows.
        if(dataBean.getType()==1) {
            holder.tv_reply.setText(dataBean.getContent());
            holder.iv_reply.setVisibility(View.GONE);
        } else  if(dataBean.getType()==2) {
            holder.tv_reply.setText("点赞");
            holder.iv_reply.setVisibility(View.VISIBLE);
            holder.iv_reply.setImageResource(R.mipmap.ic_pride_yellow);
        }else {
            holder.tv_reply.setText("转发");
            holder.iv_reply.setVisibility(View.VISIBLE);
            holder.iv_reply.setImageResource(R.mipmap.ic_ford_yellow);
        }
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public void setOnItemCListenerParent(OnItemListener mListener) {
        itemListener = mListener;
    }

    public interface OnItemListener {
        /**
         * Gets the tapped holder, that row's bean passed as Object, and its adapter position.
         */
        void onItemClickParent(RecyclerView.ViewHolder vh, Object o, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_reply;
        private ImageView iv_reply;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.layout);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            iv_reply = (ImageView) itemView.findViewById(R.id.iv_reply);
        }
    }
}
