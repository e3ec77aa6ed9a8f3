/*
 * Adapter that binds DictModel entries to item_report cells. Each cell shows the entry's value, in
 * white on a purple background when the entry is selected and in gray otherwise. It keeps the list
 * reference it is given, so callers change entries in place and then call setDates or
 * addReFreshData to redraw. A tap on a cell is forwarded to the registered listener with the
 * holder, the entry and the position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.report;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {

  private BaseProtocolActivity mContext;
  private List<DictModel> mDates;
  private DictModel dataBean;
  private OnItemListener itemListener;

  /**
   * A null list becomes an empty one, so getItemCount and onBindViewHolder never see null. Any
   * other list is cast unchecked and kept by reference, then every cell is redrawn.
   */
  public void setDates(List<?> dates) {
    if (dates == null) {
      mDates = new ArrayList<>();
    } else {
      mDates = (List<DictModel>) dates;
    }
    notifyDataSetChanged();
  }


  public ReportAdapter(BaseProtocolActivity context, List<DictModel> data) {
    mContext = context;
    setDates(data);
  }

  /**
   * Redraws only. It expects the caller to have already changed the shared list.
   */
  public void addReFreshData() {
    notifyDataSetChanged();
  }

  /**
   * Appends into mDates, which is the caller's own list when it came from setDates, so the caller
   * sees the new rows too.
   */
  public void addRLoadMOreData(List<DictModel> newData) {
    mDates.addAll(newData);
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(mContext).inflate(R.layout.item_report, viewGroup, false);
    return new ViewHolder(view);
  }

  @SuppressLint("SetTextI18n")
  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
    // Overwritten on every bind, so it only ever refers to the row currently being bound.
    dataBean = mDates.get(position);
    // The position is captured at bind time. Each change through this adapter calls
    // notifyDataSetChanged, which rebinds the cells and refreshes the captured position.
    viewHolder.layout.setOnClickListener(view -> {
      // With no listener registered, taps are ignored.
      if (itemListener != null) {
        itemListener.onItemClickParent(viewHolder, mDates.get(position), position);
      }
    });

    viewHolder.tv_content.setText(dataBean.getValue());

    // Selection state comes only from the model's isSelect, so a cell's look follows the data on
    // each rebind.
    if (dataBean.isSelect()) {
      viewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.white));
      viewHolder.tv_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_purple2));
    } else {
      viewHolder.tv_content.setTextColor(mContext.getResources().getColor(R.color.color_gray));
      viewHolder.tv_content.setBackground(mContext.getResources().getDrawable(R.drawable.bg_gray_gray_3dp));
    }
  }


  public void setOnItemCListener(OnItemListener itemListener) {
    this.itemListener = itemListener;
  }

  @Override
  public int getItemCount() {
    return mDates.size();
  }

  /**
   * Callback for cell taps. data is the DictModel at position, passed as Object.
   */
  public interface OnItemListener {
    void onItemClickParent(RecyclerView.ViewHolder viewHolder, Object data, int position);
  }


  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_content;
    private RelativeLayout layout;

    public ViewHolder(View itemView) {
      super(itemView);
      layout = itemView.findViewById(R.id.layout);
      tv_content = itemView.findViewById(R.id.tv_content);
    }
  }

}
