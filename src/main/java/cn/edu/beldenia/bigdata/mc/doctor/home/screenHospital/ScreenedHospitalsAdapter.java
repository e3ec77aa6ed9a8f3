/*
 * Renders blocked institutions as rows with a name and a delete icon, reading straight from the
 * list given to its constructor rather than from a copy. A tap on a delete icon goes to the
 * listener set by setOnItemListener, together with the row's position. The adapter itself never
 * removes rows.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.screenHospital;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;

import java.util.ArrayList;
import java.util.List;

public class ScreenedHospitalsAdapter extends RecyclerView.Adapter<ScreenedHospitalsAdapter.ViewHolder> {
    private List<ScreenedHospitalListModel.DataBean> mDates = new ArrayList<>();
    private BaseProtocolActivity mContext;
    private OnItemListener itemListener;

    /**
     * Keeps the given list by reference, with null replaced by a new empty list, and redraws all
     * rows; the unchecked cast assumes the elements are DataBean.
     */
    public void setDates(List<?> dates) {
        this.mDates = dates == null ? new ArrayList<>() : (List<ScreenedHospitalListModel.DataBean>) dates;
        notifyDataSetChanged();
    }

    public ScreenedHospitalsAdapter(BaseProtocolActivity context, List<ScreenedHospitalListModel.DataBean> dates) {
        this.mContext = context;
        setDates(dates);
    }

    @NonNull
    @Override
    public ScreenedHospitalsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_screened_hospitals, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScreenedHospitalsAdapter.ViewHolder holder, int position) {
        ScreenedHospitalListModel.DataBean bean = mDates.get(position);
        // The click listener is rebound each time the row is bound, so it reports the item and
        // position of the current binding.
        holder.iv_delete.setOnClickListener(v -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });

        holder.tv_hospital_name.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Only redraws; the caller must already have changed the shared list.
     */
    public void addReFreshData() {
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which in the activity is the same list it counts, then redraws all
     * rows.
     */
    public void addRLoadMOreData(List<ScreenedHospitalListModel.DataBean> datas) {
        mDates.addAll(datas);
        notifyDataSetChanged();
    }

    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object object, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_hospital_name;
        private ImageView iv_delete;

        public ViewHolder(View view) {
            super(view);
            tv_hospital_name = view.findViewById(R.id.tv_hospital_name);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }
}
