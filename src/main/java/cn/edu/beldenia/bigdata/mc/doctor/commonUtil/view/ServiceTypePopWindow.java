/*
 * A two-level picker shown as a popup: the left list shows data1 and the right list shows the
 * children of whichever left item is chosen. Tapping a left item with id 0 reports it at once and
 * closes. Any other left item refills the right list with its children. Tapping a right item
 * reports that child and closes. Both click handlers and the initial setup share the data2 field,
 * and selection is kept in each model's select flag, which the shared adapter reads to highlight
 * rows.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.RankModel;

import java.util.List;

public class ServiceTypePopWindow extends BasePopupwindow {
    /**
     * Root view inflated in initView and set as the popup content.
     */
    private View window;
    private Activity context;
    private ListView lv_1;
    private ListView lv_2;
    private List<RankModel> data1;
    private List<RankModel> data2;
    /**
     * Both adapters are the same inner class; they differ only in which list they are given.
     */
    private MyAdapter provinceAdapter, cityAdapter;
    public interface  OnSelectListener{
        public void onSelect(RankModel model);
    }
    private OnSelectListener onSelectListener;
    public ServiceTypePopWindow(Activity context,List<RankModel> data1,OnSelectListener onSelectListener) {
        super(context);
        this.context=context;
        this.data1=data1;
        this.onSelectListener=onSelectListener;
        initView();

    }
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        window = inflater.inflate(R.layout.popwindow_service_type, null);
        lv_1= (ListView) window.findViewById(R.id.lv_1);
        lv_2= (ListView) window.findViewById(R.id.lv_2);

        lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clear every flag first so exactly one left item stays highlighted after the
                // refresh.
                for (RankModel  model:data1 ){
                    model.setSelect(false);
                }
                data1.get(position).setSelect(true);
                provinceAdapter.notifyDataSetChanged();
                // An id of 0 is treated as a final choice with no second level.
                if(data1.get(position).getId()==0){
                    onSelectListener.onSelect(data1.get(position));
                    dismiss();
                }else {
                    // Reassigning data2 keeps the right list's click handler indexing the same
                    // list that cityAdapter now displays.
                    data2=data1.get(position).getChildren();
                    cityAdapter.setDatas(data2);
                }


            }
        });
        lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // data2 is whatever list the right side currently shows, so positions here line up
                // with the rows tapped.
                for (RankModel  model:data2 ){
                    model.setSelect(false);
                }
                data2.get(position).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                onSelectListener.onSelect(data2.get(position));
                dismiss();
            }
        });
        // The listeners above read the adapter fields only when clicked, so creating the adapters
        // afterwards is fine.
        provinceAdapter=new MyAdapter(data1,context);
        lv_1.setAdapter(provinceAdapter);
        // Pick the starting right list from the already selected left item; if several are
        // flagged, the last one wins.
        for (RankModel model:data1){
            if(model.isSelect()){
                data2=model.getChildren();
            }
        }
        // With nothing selected or no children, fall back to the first left item's children, which
        // needs data1 to be non-empty.
        if(data2==null||data2.size()==0){
            data2=data1.get(0).getChildren();
        }
        cityAdapter=new MyAdapter(data2,context);
        lv_2.setAdapter(cityAdapter);
        // 设置PopupWindow的View
        this.setContentView(window);
        // 设置PopupWindow弹窗的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹窗的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹窗可获得焦点
        this.setFocusable(true);
        // 设置PopupWindow弹窗的背景是一个半透明颜色的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    public  class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<RankModel> datas;

        /**
         * Swaps the backing list and redraws, letting one adapter serve different child lists.
         */
        public void setDatas(List<RankModel> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public MyAdapter(List<RankModel> datas, Context context) {
            this.datas = datas;
            this.mContext = context;
        }

        @Override
        public int getCount()
        {
            // A null list shows as empty, so a left item with null children leaves the right list
            // blank.
            if(datas == null) return 0;
            return datas.size();
        }

        @Override
        public Object getItem(int position)
        {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions; no stable ids are provided.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            RankModel bean = (RankModel) getItem(position);
            // A row is inflated only when there is no recycled view; its child views are cached in
            // the tag so reuse skips the lookups.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_popview_address, parent, false);
                holder.name_view= (TextView) convertView.findViewById(R.id.name_view);
                holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            // The selected row gets a white background and blue text, and others get the grey
            // style; both branches run so a recycled row never keeps a stale highlight.
            if (bean.isSelect())
            {
                holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.name_view.setTextColor(context.getResources().getColor(R.color.main_blue2));
            } else
            {
                holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.color_F0EEEF));
                holder.name_view.setTextColor(context.getResources().getColor(R.color.main_text_bleak));
            }
            holder.name_view.setText(bean.getName());

            return convertView;
        }

        /**
         * Holds a row's child views once they are looked up.
         */
        public final class ViewHolder
        {
            public LinearLayout ll_bg;
            public TextView name_view;
        }
    }
}
