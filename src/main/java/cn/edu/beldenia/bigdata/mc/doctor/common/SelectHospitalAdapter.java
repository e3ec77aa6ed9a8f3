/*
 * A RecyclerView adapter that shows one hospital name per row and forwards row taps to a single
 * OnItemListener. It keeps the list it is given rather than a copy. The caller can therefore
 * change that list and then call addReFreshData, which only notifies. addRLoadMOreData appends to
 * that same list.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class SelectHospitalAdapter extends RecyclerView.Adapter<SelectHospitalAdapter.ViewHolder> {

    private List<SearchHospModel.DataBean> mDates;
    private Activity mContext;

    public SelectHospitalAdapter(Activity context, List<SearchHospModel.DataBean> dates) {
        mDates = new ArrayList<>();
        mContext = context;
        setDates(dates);
    }

    /**
     * A null argument becomes an empty list. Otherwise the list itself is kept under an unchecked
     * cast, so its elements must be SearchHospModel.DataBean or onBindViewHolder will throw when
     * it reads them.
     */
    public void setDates(List<?> dates) {
        if (dates == null) {
            mDates = new ArrayList<>();
        } else {
            mDates = (List<SearchHospModel.DataBean>) dates;
        }
        notifyDataSetChanged();
    }

    public void addReFreshData() {
        notifyDataSetChanged();
    }

    public void addRLoadMOreData(List<SearchHospModel.DataBean> listDate) {
        // listDate must not be null, since addAll on null throws.
        mDates.addAll(listDate);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_select_hospital_by_search, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SearchHospModel.DataBean item = mDates.get(position);
        holder.tv_hospital_name.setText(item.getName());

        // position is captured when the row is bound, so the listener gets whatever mDates holds
        // at that index when the row is clicked.
        holder.layout.setOnClickListener(v->{
           if(itemListener!=null){
               itemListener.onItemClick(holder,mDates.get(position),position);
           }
        });

    }

    private OnItemListener itemListener;

    public void setOnItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * data is the bound item passed as an Object, so a listener must cast it back to use it.
     */
    public interface OnItemListener {
        void onItemClick(RecyclerView.ViewHolder holder, Object data, int position);
    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView tv_hospital_name;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
            tv_hospital_name = (TextView) itemView.findViewById(R.id.tv_hospital_name);
        }
    }
}
