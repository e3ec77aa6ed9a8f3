/*
 * Shows the home function entries, each a HomeFuncModel, in a RecyclerView. Each row sets its
 * name, an icon from a drawable resource id, and a red unread dot that only the first entry can
 * show. setDates replaces the data, turning null into an empty list, and redraws. A tap on a row
 * goes to itemListener with the row's model and position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页功能列表
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    private Activity mContext;
    private List<HomeFuncModel> mDates = new ArrayList<>();
    private OnItemListener itemListener;

    public HomeAdapter(Activity context, List<HomeFuncModel> dates) {
        this.mContext = context;
        setDates(dates);
    }

    public void setDates(List<?> dates) {
        // Keeps the caller's list by reference; the cast is unchecked, so elements of the wrong
        // type only fail when a row is bound.
        mDates = dates == null ? new ArrayList<>() : (List<HomeFuncModel>) dates;
        notifyDataSetChanged();
    }

    @Override
    @NonNull
    public HomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_home_func, parent, false);
        return new HomeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeAdapter.ViewHolder holder, int position) {
        // A new listener is set on every bind. itemListener is read at click time, and the
        // position is the one captured at bind time.
        holder.layout.setOnClickListener(view -> {
            if (itemListener != null) {
                itemListener.onItemClick(holder, mDates.get(position), position);
            }
        });
        HomeFuncModel dataBean = mDates.get(position);
        // Only position 0 can show the dot. An entry at position 1 with unread messages still
        // hides it.
        if(position == 0 && dataBean.isHasUnredMsg()) {
            holder.red_icon.setVisibility(View.VISIBLE);
        } else {
            // Setting GONE explicitly matters because holders are recycled; a holder that showed
            // the dot at position 0 would keep it when reused.
            holder.red_icon.setVisibility(View.GONE);
        }
        holder.name.setText(dataBean.getName());
        // getIcon must return a valid drawable resource id, or Resources throws NotFoundException.
        holder.icon.setImageDrawable(mContext.getResources().getDrawable(dataBean.getIcon()));

    }

    @Override
    public int getItemCount() {
        return mDates.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layout;
        private TextView name;
        private ImageView icon;
        private ImageView red_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layout);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            red_icon = itemView.findViewById(R.id.red_icon);
        }
    }

    public void setOnItemListener(OnItemListener itemListener) {
        // Can be set after rows are bound, because clicks read this field when they happen.
        this.itemListener = itemListener;
    }

    /**
     * item点击事件监听接口
     */
    public interface OnItemListener {
        /**
         * item点击事件
         *
         * @param holder   viewholder
         * @param object   点击项的数据
         * @param position 点击位置
         */
        void onItemClick(RecyclerView.ViewHolder holder, Object object, int position);
    }
}
