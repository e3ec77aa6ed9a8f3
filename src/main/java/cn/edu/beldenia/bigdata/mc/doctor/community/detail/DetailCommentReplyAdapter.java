/*
 * Binds replies to a comment into rows that show avatar, name, time and text, with a delete action
 * shown only on the signed-in user's own replies. The adapter keeps a reference to the list passed
 * to setDates, so callers and the adapter mutate one shared list. Deleting opens a confirmation
 * dialog, calls the delete API, and on success removes the reply locally and redraws. A row tap is
 * forwarded to the listener set through setOnItemCListenerParent, together with the reply and its
 * position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.PersonalPageActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.netease.nim.uikit.common.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DetailCommentReplyAdapter extends RecyclerView.Adapter<DetailCommentReplyAdapter.ViewHolder> {
    private BaseProtocolActivity mContext;
    /**
     * Same object the caller passed to setDates (no copy); null becomes a new empty list.
     */
    private List<CommentReplyModel.Reply> mDates;
    private DetailCommentReplyAdapter.OnItemListener itemListener;
    /**
     * Scratch field reassigned on every bind and in the avatar click, so it holds whichever reply
     * was touched last.
     */
    private CommentReplyModel.Reply dataBean;


    public DetailCommentReplyAdapter(BaseProtocolActivity context, List<CommentReplyModel.Reply> dates) {
        mContext = context;
        setDates(dates);
    }

    /**
     * The unchecked cast expects a list of Reply; other element types would fail only when a row
     * is bound.
     */
    public void setDates(List<?> dates) {
        mDates = dates == null ? new ArrayList<>() : (List<CommentReplyModel.Reply>) dates;
        notifyDataSetChanged();
    }

    /**
     * 刷新
     */

    public void addReFreshData() {
        // Only redraws, so the caller must already have changed the shared list.
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */

    public void addRLoadMOreData(List<CommentReplyModel.Reply> dates) {
        // Appends into the shared list, so the caller's list grows as well.
        mDates.addAll(dates);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DetailCommentReplyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_reply, parent, false);
        return new DetailCommentReplyAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DetailCommentReplyAdapter.ViewHolder holder, int position) {
        // The listener receives the reply at the bound position together with the holder.
        holder.layout.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClickParent(holder, mDates.get(position), position);
            }
        });
        // Each row uses the position it was bound with; the avatar and delete handlers look the
        // reply up again by that position.
        dataBean = mDates.get(position);
        ImageUtil.loadCirCleImg(mContext,holder.iv_head,dataBean.getUserAvatar(),R.mipmap.ic_default_head);
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataBean = mDates.get(position);
                PersonalPageActivity.startActivity(mContext,dataBean.getUid(),dataBean.getUserType());
            }
        });
        // The delete action is visible only when the reply's uid equals the signed-in user's id.
        if(dataBean.getUid().equals(LoginManager.getUserId())){
            holder.tv_delete.setVisibility(View.VISIBLE);
        }else{
            holder.tv_delete.setVisibility(View.GONE);
        }
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog(mDates.get(position));
            }
        });
        holder.tv_name.setText(dataBean.getUserName());
        holder.tv_time.setText(dataBean.getCreateTime());
        // A reply with no replyCommentId (null or empty) shows its plain text; otherwise it is
        // prefixed with both names, e.g. A replying "ok" to B shows "A 回复 B: ok".
        if(TextUtils.isEmpty(dataBean.getReplyCommentId())){
            holder.tv_content.setText(dataBean.getContent());
        }else{
            String content = dataBean.getUserName()+" 回复 "+dataBean.getRepliedName()+": "+dataBean.getContent();
            holder.tv_content.setText(content);
        }

    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_delete;


        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Sends the reply's id to the delete endpoint; only on success is the item removed.
     */
    private void delete(CommentReplyModel.Reply repliy) {
        Call<ResponseBody> call = RequestUtil.getApi().deleteComment(repliy.getId());
        RequestUtil.postRequest(mContext, call, new PostCallBack() {
            @Override
            public void onSuccess(String results) {
                ToasterUtil.info("删除成功");
                // Removal is by object equality, so the instance taken from mDates is the one
                // removed, and the whole list is redrawn.
                mDates.remove(repliy);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Reuses the logout dialog layout, hiding its body text and relabelling the title and both
     * buttons.
     */
    private void deleteDialog(CommentReplyModel.Reply repliy) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_logout,null);
        Dialog dialog = DialogUtil.getDialog(mContext,inflate, Gravity.CENTER,false);
        mContext.dialogPadding(dialog,150,0,150,0);
        TextView sure = inflate.findViewById(R.id.tv_sure);
        TextView cancel = inflate.findViewById(R.id.tv_cancel);
        TextView title = inflate.findViewById(R.id.title);
        TextView content = inflate.findViewById(R.id.content);
        content.setVisibility(View.GONE);
        sure.setText("确认");
        cancel.setText("取消");
        title.setText("确认删除吗");
        // Confirm closes the dialog before sending the delete request; cancel only closes it.
        sure.setOnClickListener(v -> {
            dialog.dismiss();
            delete(repliy);
        });
        cancel.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    /**
     * One listener at a time; a later call replaces the earlier one.
     */
    public void setOnItemCListenerParent(DetailCommentReplyAdapter.OnItemListener listener) {
        itemListener = listener;
    }

    public interface OnItemListener {
        void onItemClickParent(RecyclerView.ViewHolder holder, Object object, int position);
    }
}
