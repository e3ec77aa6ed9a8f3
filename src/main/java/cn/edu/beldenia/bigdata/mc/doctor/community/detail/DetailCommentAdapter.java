/*
 * Binds the rows of a post's comment list: each row shows avatar, name, text, time and a reply
 * count that is hidden at zero. A delete button shows when the adapter was built for the post's
 * owner or when the comment's uid equals the logged-in user. Tapping it opens a confirm dialog,
 * and confirming calls the delete endpoint, removes the comment from the list and, when the host
 * is a DetailActivity, reloads the post so its counts refresh. Taps on a whole row go to an
 * optional listener.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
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

public class DetailCommentAdapter extends RecyclerView.Adapter<DetailCommentAdapter.ViewHolder> {
    private BaseProtocolActivity mContext;
    private OnDeleteListener itemDeleteListener;
    private OnItemListener itemListener;
    /**
     * setDates keeps the caller's list itself, not a copy. So when DetailActivity inserts into the
     * fragment's list and calls setDates, the new row shows.
     */
    private List<CommentModel.Comment> mDates;
    /**
     * Shared scratch field reassigned during binding and in each click handler. The handlers
     * reread it from mDates at their position before using it.
     */
    private CommentModel.Comment dataBean;
    /**
     * True when the current user wrote the post, which makes every row's delete button visible.
     */
    private boolean isOwner = false;

    public DetailCommentAdapter(BaseProtocolActivity context, List<CommentModel.Comment> dates,boolean isOwner) {
        this.mContext = context;
        this.isOwner = isOwner;
        setDates(dates);
    }

    public void setDates(List<?> dates) {
        // A null list becomes an empty ArrayList, so getItemCount returns 0 and addRLoadMOreData
        // can still append.
        mDates = dates == null ? new ArrayList<>() : (List<CommentModel.Comment>) dates;
        notifyDataSetChanged();
    }

    /**
     * Only redraws the rows. The caller must already have changed the list it passed in.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * Appends the next page to the current list in place. The list must support addAll.
     */
    public void addRLoadMOreData(List<CommentModel.Comment> date) {
        mDates.addAll(date);
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_community_comment, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // The listener gets the comment at the position captured when this row was bound.
        viewHolder.layout.setOnClickListener(v->{
            if (itemListener != null) {
                itemListener.onItemClickParent(viewHolder, mDates.get(position), position);
            }
        });
        dataBean = mDates.get(position);
        ImageUtil.loadCirCleImg(mContext, viewHolder.iv_head, dataBean.getUserAvatar(), R.mipmap.ic_default_head);
        viewHolder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataBean = mDates.get(position);
                PersonalPageActivity.startActivity(mContext,dataBean.getUid(),dataBean.getUserType());
            }
        });
        viewHolder.tv_name.setText(dataBean.getUserName());
        viewHolder.tv_content.setText(dataBean.getContent());
        viewHolder.tv_content.setText(dataBean.getContent());
        viewHolder.tv_time.setText(dataBean.getCreateTime());
        // A count of 0 hides the label. A count of 3 shows "3" followed by the reply word.
        if (dataBean.getReplyCount() == 0) {
            viewHolder.tv_count.setVisibility(View.GONE);
        } else {
            viewHolder.tv_count.setVisibility(View.VISIBLE);
            viewHolder.tv_count.setText(dataBean.getReplyCount() + "回复");
        }
        //主体发布者或评论作者本人可删除评论

        if (isOwner) {
            viewHolder.tv_delete.setVisibility(View.VISIBLE);
        } else {
            if (dataBean.getUid().equals(LoginManager.getUserId())) {
                viewHolder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_delete.setVisibility(View.GONE);
            }

        }
        // The handler rereads the comment at the bound position when clicked, not when bound.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataBean = mDates.get(position);
                deleteDialog(dataBean);
            }
        });

    }

    private void delete(CommentModel.Comment item) {
        Call<ResponseBody> call = RequestUtil.getApi().deleteComment(item.getId());
        RequestUtil.postRequest(mContext, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("删除成功");
                // Removes the comment by object identity and redraws the whole list.
                mDates.remove(item);
                notifyDataSetChanged();
                // The instanceof test also fails for null. Only a detail screen host reloads the
                // post to update the comment count.
                if(mContext!=null&&(mContext instanceof DetailActivity)){
                    ((DetailActivity)mContext).initData();
                }
            }
        });
    }

    private void deleteDialog(CommentModel.Comment item) {
        // Reuses the logout dialog layout: the body text is hidden and the title and buttons are
        // relabelled for delete.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(mContext, view, Gravity.CENTER, false);
        mContext.dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        TextView tv_content = (TextView) view.findViewById(R.id.content);
        tv_content.setVisibility(View.GONE);
        tv_ok.setText("确认");
        tv_cancel.setText("取消");
        tv_title.setText("确认删除吗");
        // The dialog closes before the request starts. The row disappears only when the server
        // reports success.
        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            delete(item);
        });

        tv_cancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public void setItemDeleteListener(OnDeleteListener itemDeleteListener) {
        this.itemDeleteListener = itemDeleteListener;
    }

    public void setOnItemCListenerParent(OnItemListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemListener {
        void onItemClickParent(RecyclerView.ViewHolder holder, Object item, int position);
    }

    public interface OnDeleteListener {
        void onDelete(RecyclerView.ViewHolder holder, Object item, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;

        private TextView tv_delete;
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;
        private TextView tv_count;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.layout);
            iv_head = (ImageView) view.findViewById(R.id.iv_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_count = (TextView) view.findViewById(R.id.tv_count);
            tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
