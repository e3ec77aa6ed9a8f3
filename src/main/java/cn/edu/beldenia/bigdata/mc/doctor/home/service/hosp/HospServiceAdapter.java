/*
 * Binds hospital service entries into RecyclerView rows, each showing a picture, name, star
 * rating, two prices prefixed with a yuan sign, hospital name, distance and commission text. The
 * adapter keeps the list it is given rather than copying it. setDates replaces the list, turning
 * null into an empty list, and addRLoadMOreData appends to it; both redraw every row. A tap on a
 * row goes to the optional OnItemListener along with that row's entry.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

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
import com.util.common_util.DecimalFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class HospServiceAdapter extends RecyclerView.Adapter<HospServiceAdapter.ViewHolder> {
    private List<HospServiceModel.ResultListBean> mDates;
    private BaseProtocolActivity mContext;
    private HospServiceModel.ResultListBean dataBean;

    private OnItemListener itemListener;

    public HospServiceAdapter(BaseProtocolActivity context, List<HospServiceModel.ResultListBean> dates) {
        mContext = context;
        this.setDates(dates);
    }

    public void setDates(List<?> data) {
        // The cast is unchecked, so callers must pass ResultListBean elements. Turning null into
        // an empty list keeps getItemCount and later appends from failing.
        this.mDates = data == null ? new ArrayList<HospServiceModel.ResultListBean>() : (List<HospServiceModel.ResultListBean>) data;
        notifyDataSetChanged();
    }

    /**
     * Only redraws, so changes the caller made directly to the list given to setDates appear here
     * because that list is shared.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<HospServiceModel.ResultListBean> contentModelArry) {
        // Appends into whatever list setDates stored, which must be modifiable and must not be
        // handed a null batch.
        mDates.addAll(contentModelArry);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HospServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_hospital_sevice, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final HospServiceAdapter.ViewHolder holder, final int position) {
        // The listener is checked when the tap happens, not at bind time, so one set later still
        // receives taps; the entry is looked up again by the position captured here.
        holder.layout.setOnClickListener(view -> {
            if(itemListener != null) {
                itemListener.onItemClick(holder, this.mDates.get(position), position);
            }
        });

        // This field is overwritten on every bind and only ever holds the row bound last.
        dataBean = mDates.get(position);
        ImageUtil.loadCommonImage(mContext, holder.iv_pic, dataBean.getPictureStr(), R.mipmap.photo_loading);

        holder.tv_title.setText(dataBean.getName());
        holder.rb_comment.setStar(dataBean.getStar());
        // The platform price goes on the first price line and the original price on the second,
        // both formatted by DecimalFormatUtil.
        holder.tv_price_1.setText("¥" + DecimalFormatUtil.stringFormat(dataBean.getPlatformPrice()));
        holder.tv_price_2.setText("¥" + DecimalFormatUtil.stringFormat(dataBean.getOriginalPrice()));
        holder.tv_hospital.setText(dataBean.getHospitalName());
        holder.tv_distance.setText(dataBean.getDistanceStr());
        holder.tv_share_desc.setText(dataBean.getCommissionStr());
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public void setOnItemListener(OnItemListener listener) {
        this.itemListener = listener;
    }

    public interface OnItemListener {
        /**
         * pro is the ResultListBean of the tapped row, passed as Object.
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object pro, int position);//参数为对应的项目实体
    }

    /**
     * Each view is looked up once per inflated row. Every id must exist in
     * item_my_hospital_sevice, or the field stays null and binding fails.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout layout;

        private ImageView iv_pic;
        private TextView tv_title;
        private RatingBar rb_comment;
        private TextView tv_price_1;
        private TextView tv_price_2;
        private TextView tv_hospital;
        private TextView tv_distance;
        private TextView tv_share_desc;

        public ViewHolder(View view) {
            super(view);

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            rb_comment = (RatingBar) view.findViewById(R.id.rb_comment);
            tv_price_1 = (TextView) view.findViewById(R.id.tv_price_1);
            tv_price_2 = (TextView) view.findViewById(R.id.tv_price_2);
            tv_hospital = (TextView) view.findViewById(R.id.tv_hospital);
            tv_distance = (TextView) view.findViewById(R.id.tv_distance);
            tv_share_desc = (TextView) view.findViewById(R.id.tv_share_desc);
        }
    }
}
