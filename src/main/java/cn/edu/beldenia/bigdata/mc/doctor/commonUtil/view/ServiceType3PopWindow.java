/*
 * Shows a three-column popup of provinces, cities and areas for picking one RankModel from a tree
 * whose levels come from getChildren(). initView inflates the layout and attaches click handlers
 * to the three ListViews. It then fills each column from the isSelect flags already on the models,
 * falling back to the first entry. Province and city clicks swap the lower columns through the
 * shared cityDatas and areaDatas fields and MyAdapter.setDatas. An area click, or a click on any
 * province or city whose id is 0, passes that model to the OnSelectListener and dismisses; because
 * the flags are set on the caller's models, a popup later built from the same list reopens on that
 * choice.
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

public class ServiceType3PopWindow extends BasePopupwindow {
    private View window;
    private Activity context;
    /**
     * Caller's list, stored without copying; it must be non-null because initView iterates it
     * directly.
     */
    private List<RankModel> provinceDatas;
    /**
     * Lists currently shown in the middle and right columns; handlers replace them and repoint the
     * adapters.
     */
    private List<RankModel> cityDatas,areaDatas;
    private MyAdapter provinceAdapter;
    private MyAdapter cityAdapter,areaAdapter;
    private LinearLayout bottomLay;
    private ListView lv_province, lv_city, lv_area;
    private OnSelectListener onsearchlistener;

    /**
     * The whole view is built here, so provinceDatas must already hold its items when the popup is
     * constructed.
     */
    public ServiceType3PopWindow(final Activity context, List<RankModel> provinceDatas, OnSelectListener onsearchlistener) {
        super(context);
        this.context = context;
        this.provinceDatas = provinceDatas;
        this.onsearchlistener = onsearchlistener;
        initView();
    }

    /**
     * Receives the single chosen model, called right before the popup dismisses itself.
     */
    public interface OnSelectListener {
        void onSelect(RankModel rankModel);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        window = ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popwindow_service_type3, null);
        lv_province = (ListView) window.findViewById(R.id.lv_province);
        lv_city = (ListView) window.findViewById(R.id.lv_city);
        lv_area = (ListView) window.findViewById(R.id.lv_area);
        bottomLay = (LinearLayout) window.findViewById(R.id.bottomLay);
        // Tapping the bottom strip closes the popup without reporting a selection.
        bottomLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // These handlers use provinceAdapter, cityAdapter and areaAdapter, which are assigned
        // further down in initView; this works because no click can arrive before the constructor
        // returns.
        lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
                // Keeps exactly one province flagged: all flags are cleared, the tapped one is
                // set, and the list is redrawn.
                for (RankModel rankModel : provinceDatas) {
                    rankModel.setSelect(false);
                }
                provinceDatas.get(pos).setSelect(true);
                provinceAdapter.notifyDataSetChanged();
                // An item with id 0 ends the choice at this level instead of opening its cities.
                if (provinceDatas.get(pos).getId() == 0) {
                    onsearchlistener.onSelect(provinceDatas.get(pos));
                    dismiss();
                } else {
                    cityDatas = provinceDatas.get(pos).getChildren();
                    // A province without cities empties both lower columns, so areas from the
                    // previously chosen province do not stay visible.
                    if (cityDatas == null || cityDatas.size() == 0) {
                        cityDatas = new ArrayList<>();
                        cityAdapter.setDatas(cityDatas);
                        areaDatas = new ArrayList<>();
                        areaAdapter.setDatas(areaDatas);
                    } else {
                        cityAdapter.setDatas(cityDatas);
                        boolean isSelect=false;
                        // Shows the areas of the first flagged city, else the first city's; for
                        // cities [A, B*, C*] the break means B's areas appear.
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

                        // Null children become an empty list so areaAdapter and the area handler
                        // never iterate null.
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
                // Iterates the city column currently shown, which the province handler keeps in
                // cityDatas.
                for (RankModel rankModel : cityDatas) {
                    rankModel.setSelect(false);
                }
                cityDatas.get(pos).setSelect(true);
                cityAdapter.notifyDataSetChanged();
                // Assigned before the id check; when the id is 0 the popup closes, so the new area
                // list is never displayed.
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
                // Flags are cleared only in the tapped city's area list before the chosen model is
                // reported.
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

        // Restores an earlier choice; the loop has no break, so with provinces [P1*, P2*] the
        // cities of P2, the last flagged one, are shown.
        boolean isSelect = false;
        for (RankModel rankModel : provinceDatas) {
            if (rankModel.isSelect()) {
                isSelect = true;
                cityDatas = rankModel.getChildren();
            }
        }
        // Falls back to the first province's cities when none is flagged. A flagged province with
        // no cities shows none.
        if (!isSelect && (cityDatas == null || cityDatas.size() == 0) && (provinceDatas != null && provinceDatas.size() > 0)) {
            cityDatas = provinceDatas.get(0).getChildren();
        }
        // Guarantees a non-null list for the city adapter and the loop below.
        if (cityDatas == null) {
            cityDatas = new ArrayList<>();
        }
        cityAdapter = new MyAdapter(cityDatas, context);
        lv_city.setAdapter(cityAdapter);

        // Same rule for areas: the last flagged city decides.
        for (RankModel rankModel : cityDatas) {
            if (rankModel.isSelect()) {
                areaDatas = rankModel.getChildren();
            }
        }
        // Unlike the city fallback, this also runs when a city is flagged, so a flagged city with
        // no areas shows the first city's areas.
        if ((areaDatas == null || areaDatas.size() == 0) && (cityDatas != null && cityDatas.size() > 0)) {
            areaDatas = cityDatas.get(0).getChildren();
        }
        if (areaDatas == null) {
            areaDatas = new ArrayList<>();
        }
        areaAdapter = new MyAdapter(areaDatas, context);
        lv_area.setAdapter(areaAdapter);

        // Full width, height fitted to content, focusable so the popup takes input focus while
        // open.
        this.setContentView(window);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
    }

    /**
     * Adapter for one column; setDatas swaps the list and redraws, which lets the handlers change
     * the lower columns without building new adapters.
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

        public int getCount() {
            // A null list counts as empty.
            if (datas == null) {
                return 0;
            }
            return datas.size();
        }

        public Object getItem(int position) {
            return datas.get(position);
        }

        /**
         * Row ids are positions, not model ids.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycled rows are reused through the ViewHolder kept in the view tag; selected rows get
         * a white background and blue text, others a grey background and dark text. Colors come
         * from the outer activity while inflation uses mContext, and both are the activity given
         * to the constructor.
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
