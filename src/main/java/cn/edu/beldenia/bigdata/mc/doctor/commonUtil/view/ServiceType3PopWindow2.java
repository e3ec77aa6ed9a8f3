/*
 * Lets the user pick one RankModel from a three-level tree shown as side-by-side lists: top-level
 * items, their children, and the children's children, each read through getChildren(). initView
 * inflates popwindow_service_type3_2, attaches item-click handlers, then builds one MyAdapter per
 * column from the isSelect flags already set on the models. Clicks on the first two columns only
 * refill the columns to their right via the cityDatas and areaDatas fields. An area click, or a
 * click on a province or city whose id is 0, hands that model to OnSelectListener and closes the
 * popup; no view here is wired to close it without a selection.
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

import java.util.ArrayList;
import java.util.List;

public class ServiceType3PopWindow2 extends BasePopupwindow {
    private View window;
    private Activity context;
    /**
     * Held by reference, never copied, so selection flags written by the handlers persist on the
     * caller's objects; must not be null.
     */
    private List<RankModel> provinceDatas;
    /**
     * Whatever the middle and right columns display right now; reassigned by every province or
     * city click.
     */
    private List<RankModel> cityDatas,areaDatas;
    private MyAdapter provinceAdapter;
    private MyAdapter cityAdapter,areaAdapter;
    private ListView lv_province, lv_city, lv_area;
    private OnSelectListener onsearchlistener;

    /**
     * initView runs inside the constructor, so the tree has to be complete before construction.
     */
    public ServiceType3PopWindow2(final Activity context, List<RankModel> provinceDatas, OnSelectListener onsearchlistener) {
        super(context);
        this.context = context;
        this.provinceDatas = provinceDatas;
        this.onsearchlistener = onsearchlistener;
        initView();
    }

    /**
     * Called once per completed choice, just before dismiss().
     */
    public interface OnSelectListener {
        void onSelect(RankModel rankModel);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        window = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindow_service_type3_2, null);
        lv_province = (ListView) window.findViewById(R.id.lv_province);
        lv_city = (ListView) window.findViewById(R.id.lv_city);
        lv_area = (ListView) window.findViewById(R.id.lv_area);
        // The handlers refer to adapters created later in initView; clicks cannot occur until the
        // constructor has finished, so they are always set by then.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
                // Single-selection at the top level: clear every flag, flag the tapped row,
                // redraw.
                for (RankModel rankModel : provinceDatas) {
                    rankModel.setSelect(false);
                }
                provinceDatas.get(pos).setSelect(true);
                provinceAdapter.notifyDataSetChanged();
                // Id 0 is treated as a final choice at this level, so its children are not opened.
                if (provinceDatas.get(pos).getId() == 0) {
                    onsearchlistener.onSelect(provinceDatas.get(pos));
                    dismiss();
                } else {
                    cityDatas = provinceDatas.get(pos).getChildren();
                    // With no cities both lower columns are cleared, so no areas of the previous
                    // province remain on screen.
                    if (cityDatas == null || cityDatas.size() == 0) {
                        cityDatas = new ArrayList<>();
                        cityAdapter.setDatas(cityDatas);
                        areaDatas = new ArrayList<>();
                        areaAdapter.setDatas(areaDatas);
                    } else {
                        cityAdapter.setDatas(cityDatas);
                        boolean isSelect=false;
                        // Picks the area list of the first flagged city; if none is flagged, the
                        // first city's areas, e.g. [X, Y*] shows Y's areas.
                        for(RankModel rankModel:cityDatas){
                            if(rankModel.isSelect()){
                                isSelect=true;
                                areaDatas=rankModel.getChildren();
                                break;
                            }
                        }
                        if(!isSelect){
                            areaDatas = cityDatas.get(0).getChildren();
                        }

                        // A missing area list is replaced by an empty one so the adapter and area
                        // handler never get null.
                        if (areaDatas == null) {
                            areaDatas = new ArrayList<>();
                            areaAdapter.setDatas(areaDatas);
                        } else {
                            areaAdapter.setDatas(areaDatas);
                        }
                    }
                }
            }
        });
        lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
                // cityDatas here is the column the user sees, kept current by the province
                // handler.
                for (RankModel rankModel : cityDatas) {
                    rankModel.setSelect(false);
                }
                cityDatas.get(pos).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                // Set before the id test; on id 0 the popup closes and this list is never shown.
                areaDatas = cityDatas.get(pos).getChildren();
                if (cityDatas.get(pos).getId() == 0) {
                    onsearchlistener.onSelect(cityDatas.get(pos));
                    dismiss();
                } else if (areaDatas == null) {
                    areaDatas = new ArrayList<>();
                    areaAdapter.setDatas(areaDatas);
                } else {
                    areaAdapter.setDatas(areaDatas);
                }
            }
        });
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
                // Only the tapped city's areas are unflagged; then the chosen area is flagged,
                // reported and the popup closed.
                for (RankModel rankModel : areaDatas) {
                    rankModel.setSelect(false);
                }
                RankModel type = areaDatas.get(pos);
                type.getProvince();
                areaDatas.get(pos).setSelect(true);

                onsearchlistener.onSelect(type);
                dismiss();
            }
        });
        provinceAdapter = new MyAdapter(provinceDatas, context);
        lv_province.setAdapter(provinceAdapter);

        // No break, so among several flagged provinces the last one decides the initial cities;
        // e.g. [A*, B*] opens B's cities.
        boolean isSelect = false;
        for (RankModel rankModel : provinceDatas) {
            if (rankModel.isSelect()) {
                isSelect = true;
                cityDatas = rankModel.getChildren();
            }
        }
        // An unflagged column falls back to the first province; a flagged province without cities
        // shows none.
        if (!isSelect && (cityDatas == null || cityDatas.size() == 0) && (provinceDatas != null && provinceDatas.size() > 0)) {
            cityDatas = provinceDatas.get(0).getChildren();
        }
        // cityDatas must be non-null before the adapter and the for-each below use it.
        if (cityDatas == null) {
            cityDatas = new ArrayList<>();
        }
        cityAdapter = new MyAdapter(cityDatas, context);
        lv_city.setAdapter(cityAdapter);

        // Same pass over cities; the last flagged city provides the initial areas.
        for (RankModel rankModel : cityDatas) {
            if (rankModel.isSelect()) {
                areaDatas = rankModel.getChildren();
            }
        }
        // Also fires when a flagged city has no areas, in which case the first city's areas are
        // shown instead.
        if ((areaDatas == null || areaDatas.size() == 0) && (cityDatas != null && cityDatas.size() > 0)) {
            areaDatas = cityDatas.get(0).getChildren();
        }
        if (areaDatas == null) {
            areaDatas = new ArrayList<>();
        }
        areaAdapter = new MyAdapter(areaDatas, context);
        lv_area.setAdapter(areaAdapter);

        // Spans the full width, wraps its content height, and takes focus while shown.
        this.setContentView(window);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * One column's adapter; setDatas replaces the backing list and triggers a redraw, so handlers
     * reuse a single adapter per column.
     */
    public class MyAdapter extends BaseAdapter {
        private Context mContext;
        private List<RankModel> datas;

        public void setDatas(List<RankModel> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        public MyAdapter(List<RankModel> datas, Context mContext) {
            this.datas = datas;
            this.mContext = mContext;
        }

        /**
         * Treats a null list as zero rows.
         */
        public int getCount() {
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        public Object getItem(int position) {
            return datas.get(position);
        }

        /**
         * Positions double as ids.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views are recycled through a ViewHolder in the tag; a flagged model gets a white
         * background and blue text, any other a grey background and dark text. Inflation uses
         * mContext and colors use the outer activity, which are the same object.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final RankModel entity = (RankModel) getItem(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popview_address,
                        parent, false);
                holder.name_view = (TextView) convertView.findViewById(R.id.name_view);
                holder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (entity.isSelect()) {
                holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.name_view.setTextColor(context.getResources().getColor(R.color.main_blue2));
            } else {
                holder.ll_bg.setBackgroundColor(context.getResources().getColor(R.color.color_F0EEEF));
                holder.name_view.setTextColor(context.getResources().getColor(R.color.main_text_bleak));
            }
            holder.name_view.setText(entity.getName());
            return convertView;
        }

        public final class ViewHolder {
            public TextView name_view;
            public LinearLayout ll_bg;
        }

    }
}
