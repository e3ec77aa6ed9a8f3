/*
 * Binds community posts into a RecyclerView, one row per post. Each row shows the author, label,
 * time, text, the counts, the support state and up to three picture thumbnails. Thumbnails open
 * the full-size viewer, the avatar opens the author's page, and the more button opens a popup to
 * delete your own post or report someone else's. The item list is the caller's own list, held by
 * reference, so appends and deletes here also change the caller's list. Row clicks are passed on
 * to a listener set from outside.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.list;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.MorePopWindow;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.PersonalPageActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.report.ReportActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.SeePhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.ViewHolder> {
    /**
     * Shared between binds and avatar clicks: it holds whichever item was bound or tapped most
     * recently, not a fixed row's item.
     */
    private CommunityModel.ResultListBean dataBean;
    private List<CommunityModel.ResultListBean> mDates;
    private BaseProtocolActivity mContext;
    /**
     * Stored only by the three-argument constructor; nothing in the shown code reads it.
     */
    private String state;
    public CommunityAdapter(BaseProtocolActivity mContext, List<CommunityModel.ResultListBean> datas) {
        this.mContext = mContext;
        setDates(datas);
    }
    public CommunityAdapter(BaseProtocolActivity mContext, List<CommunityModel.ResultListBean> datas,String s) {
        this.mContext = mContext;
        this.state=s;
        setDates(datas);
    }
    /**
     * A null argument becomes a fresh empty list. Any other list is kept by reference through an
     * unchecked cast, so its element type is not checked here.
     */
    public void setDates(List<?> datas) {
        if (datas == null){
            mDates = new ArrayList<>();
        } else {
            mDates = (List<CommunityModel.ResultListBean>) datas;
        }
        notifyDataSetChanged();
    }

    /**
     * Only redraws; the caller must already have changed the shared list.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * Appends to mDates, which may be the caller's own list, then redraws every row.
     */
    public void addRLoadMOreData(List<CommunityModel.ResultListBean> dataList) {
        mDates.addAll(dataList);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public CommunityAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_community, parent, false);
        return new CommunityAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull CommunityAdapter.ViewHolder holder, int position) {

        // The click is dropped when no listener has been set.
        holder.layout.setOnClickListener(v -> {
            if (itemListener == null) {
                return;
            }
            itemListener.onItemClickParent(holder, mDates.get(position), position);
        });
        dataBean = mDates.get(position);
        // Type 1 shows the author's real name and avatar; any other type shows the anonymous-user
        // placeholder and the default avatar.
        if (dataBean.getType() == 1) {
            holder.tv_name.setText(dataBean.getUserName());
            ImageUtil.loadCircleImage(mContext, holder.iv_head, dataBean.getUserAvatar(), R.mipmap.ic_default_head);
        } else {
            holder.tv_name.setText("匿名用户");
            holder.iv_head.setImageResource(R.mipmap.ic_default_head);
        }
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dataBean = mDates.get(position);
                // Reads the item again on click so the check uses this row's post, not whatever
                // the shared field holds by then.
                if (dataBean.getType() == 1) {
                    PersonalPageActivity.startActivity(mContext, dataBean.getUid(), dataBean.getUserType());
                }
            }
        });
        holder.tv_label.setText(dataBean.getLabelName());
        holder.tv_time.setText(dataBean.getReleaseTime());
        holder.tv_content.setText(dataBean.getContent());
        holder.tv_comment_count.setText(dataBean.getCommentCount());
        holder.tv_forwarding_count.setText(dataBean.getForwardCount());
        holder.tv_support_count.setText(dataBean.getSupportCount());
        // Both branches set the icon and the text color, so a recycled row never keeps the
        // previous post's support look.
        if (dataBean.isSupport()) {
            holder.iv_support.setImageResource(R.mipmap.ic_pride_already);
            holder.tv_support_count.setTextColor(mContext.getResources().getColor(R.color.main_purple2));
        }else {
            holder.iv_support.setImageResource(R.mipmap.ic_pride);
            holder.tv_support_count.setTextColor(mContext.getResources().getColor(R.color.color_gray));
        }

        //图片列表
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);//网格式显示
        holder.rv_photo.setLayoutManager(manager);
        //设置适配器
        SeePhotoAdapter photoAdapter = new SeePhotoAdapter(mContext, false);
        holder.rv_photo.setAdapter(photoAdapter);
        List<String> pictureList = null;
        // The grid is capped at three: a post with 5 pictures shows its first 3. A null or empty
        // array gives the photo adapter no data.
        if (dataBean.getPictureList() != null && dataBean.getPictureList().length>0) {
            pictureList = Arrays.asList(dataBean.getPictureList());//返回由指定数组支持的固定大小的列表。
            if (pictureList.size() > 3) {
                pictureList = pictureList.subList(0, 3);
            }
            photoAdapter.setDates(pictureList);
        }
        List<String> finalPictureList = pictureList;
        photoAdapter.setOnItemListener(new SeePhotoAdapter.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object object, int position) {
                Map<String, Object> params = new HashMap<>();
                // The viewer gets a fresh ArrayList of the shown pictures, which may be a
                // fixed-size asList view or a subList of one, along with the tapped index within
                // them.
                params.put(ViewBigPicActivity.LIST, new ArrayList<>(finalPictureList));
                params.put(ViewBigPicActivity.POSITION, position);
                mContext.startActivity(ViewBigPicActivity.class, params);
            }
        });
        holder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local copy: a rebind while the popup is open must not change the post it acts on.
                CommunityModel.ResultListBean dataBean = mDates.get(position);
                String more = "举报";
                // The label depends on ownership: "删除" (delete) when the post's uid matches the
                // logged-in user, otherwise "举报" (report).
                if (dataBean.getUid().equals(LoginManager.getUserId())) {
                    more = "删除";
                }
                MorePopWindow myPopWindow = new MorePopWindow(mContext,more);
                myPopWindow.setOnClickListener(new MorePopWindow.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Ownership is checked again at click time; only the delete path dismisses
                        // the popup.
                        if (dataBean.getUid().equals(LoginManager.getUserId())) {
                            myPopWindow.dismiss();
                            delete(dataBean);
                        } else {
                            ReportActivity.startActivity(mContext,dataBean.getId());
                        }

                    }
                });
                myPopWindow.showPopupWindow(view);
            }
        });

    }
    /**
     * Deletes on the server by post id, then removes the item by equality and redraws through
     * setDates with the same list. A failure leaves the list untouched here.
     */
    private void delete(CommunityModel.ResultListBean dataBean) {
        Call<ResponseBody> call = RequestUtil.getApi().deleteSubject(dataBean.getId());//创建request请求
        RequestUtil.postRequest(mContext, call, new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                mDates.remove(dataBean);
                setDates(mDates);
                ToasterUtil.info("删除成功");
            }
        });
    }
    @Override
    public int getItemCount() {
        return mDates.size();
    }

    /**
     * Caches the row's views from item_community once, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder  {
        private RelativeLayout layout;
        private RecyclerView rv_photo;
        private ImageView iv_head;
        private TextView tv_name;
        private TextView tv_label;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_comment_count;
        private TextView tv_forwarding_count;
        private TextView tv_support_count;
        private ImageView iv_support;
        private ImageView iv_more;
        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            rv_photo = itemView.findViewById(R.id.rv_photo);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_label = itemView.findViewById(R.id.tv_label);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_comment_count = itemView.findViewById(R.id.tv_comment_count);
            tv_forwarding_count = itemView.findViewById(R.id.tv_forwarding_count);
            tv_support_count = itemView.findViewById(R.id.tv_support_count);
            iv_support = itemView.findViewById(R.id.iv_support);
            iv_more = itemView.findViewById(R.id.iv_more);
        }
    }

    /**
     * Null until setOnItemCListenerParent is called, so row clicks do nothing before then.
     */
    private OnItemListener itemListener;


    public void setOnItemCListenerParent(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface OnItemListener {
        /**
         * Receives the bound holder, the post at that position and the position that was captured
         * when the row was bound.
         */
        void onItemClickParent(RecyclerView.ViewHolder holder, Object object, int position);
    }
}
