/*
 * Binds inquiry rows to RecyclerView items that show the user's name, creation time, price and
 * avatar. The record button on each row opens a one-to-one chat with that row's IM account through
 * ToChatUtil. setDates keeps the list reference it is given instead of copying it, so the owning
 * fragment edits that same list and then calls addReFreshData to redraw.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.inquisition;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.ToChatUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class InquistionAdapter extends RecyclerView.Adapter<InquistionAdapter.ViewHolder> {
    private List<InquistionModel.ResultListBean> mDates = new ArrayList<>();//数据集合
    private BaseProtocolActivity mContext;
    private OnItemListener itemListener;
    private refreshListener refreshListener;
    private int mPosition;
    private int visitPayState = 1;

    public InquistionAdapter(BaseProtocolActivity mContext, List<InquistionModel.ResultListBean> mDates, int pay) {
        this.mContext = mContext;
        this.visitPayState = pay;
        setDates(mDates);
    }


    public void setDates(List<?> mDates) {
        // A null list becomes a new empty list; otherwise the caller's list is stored by reference
        // with an unchecked cast.
        this.mDates = mDates == null ? new ArrayList<>() : (List<InquistionModel.ResultListBean>) mDates;
        notifyDataSetChanged();
    }

    /**
     * Only redraws; the caller must already have changed the shared list.
     */
    public void addReFreshData() {

        notifyDataSetChanged();
    }

    /**
     * Appends to the stored list, which is the same object the fragment holds, so both see the
     * added rows.
     */
    public void addRLoadMOreData(List<InquistionModel.ResultListBean> mDates) {

        this.mDates.addAll(mDates);
        notifyDataSetChanged();
    }

    private Dialog dialog;
    private static final int SDK_PAY_FLAG = 1001;
    private String orderInfo;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_my_inquistion, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry returns early, so a recycled holder keeps whatever the previous row put in
        // it.
        InquistionModel.ResultListBean dataBean = mDates.get(position);

        if (dataBean == null) {
            return;
        }

        holder.doctorName.setText(dataBean.getUserName());
        holder.updateTime.setText(dataBean.getCreateTime());
        // getPrice() is already a String; the empty-string prefix shows a missing price as "null".
        holder.visitPrice.setText(""+dataBean.getPrice());
        // Shows the default head portrait when the avatar URL is missing or fails to load.
        ImageUtil.loadImage(mContext, holder.avatar, dataBean.getUserAvatar(), R.mipmap.ic_head_portrait, -1);
        holder.to_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataBean == null) {
                    return;
                }
                // A new ToChatUtil is created on each click and given the activity before opening
                // the chat.
                new ToChatUtil().init(mContext).toP2PMessage(dataBean.getUserImAcc());
            }
        });

    }


    /**
     * 设置dialog内边距
     */
    public void dialogPadding(Dialog dialog, int left, int top, int right, int bottom) {
        // Stretches the dialog window to full width with wrapped height, then insets its content
        // by the given pixel padding; the dialog must already have a window.
        WindowManager.LayoutParams dialogParams = dialog.getWindow().getAttributes();
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(dialogParams);
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
    }

    /**
     * Looks up the row's views once per inflated item, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView doctorName;
        private TextView updateTime;
        private TextView visitPrice;
        private TextView to_record;



        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);

            doctorName = itemView.findViewById(R.id.doctor_name);
            updateTime =  itemView.findViewById(R.id.update_time);
            visitPrice = itemView.findViewById(R.id.visit_price);
            to_record = itemView.findViewById(R.id.to_record);

        }
    }

    @Override
    public int getItemCount() {
        // Counts the current stored list, so changes made through the shared reference show after
        // a notify.
        return mDates.size();
    }

    public interface OnItemListener {

        void onItemClick(RecyclerView.ViewHolder viewHolder, Object itemObj, int position);
    }

    public void setOnItemListener(OnItemListener listener) {
        // Stores the callback for item clicks.
        this.itemListener = listener;
    }

    public void setRefreshListener(refreshListener listener){

        // The fragment registers a callback here that reloads page 1.
        this.refreshListener = listener;
    }

    public interface refreshListener {
        void refresh();
    }


}
