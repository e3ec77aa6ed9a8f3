/*
 * Shows a popup with three lists for picking a province, city and district from a tree of
 * RankModel entries, where each entry has a select flag and a list of children. Clicking an entry
 * clears the flags of its siblings, marks the entry, and loads its children into the next column's
 * adapter. The listener gets the final choice, which is either a district or a city that has no
 * districts, and the popup then closes. When the popup opens, the city and district columns follow
 * the entries already flagged as selected. If none is flagged, they fall back to the first entry's
 * children.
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

public class AddressPopWindow extends BasePopupwindow {
	private Activity context;
	private View window;
	private OnSelectListener onsearchlistener;
	private ListView lv_province;
	private ListView lv_city;
	private ListView lv_area;
	/**
	 * cityDatas and areaDatas are the lists shown right now, and they are replaced whenever a
	 * higher level is clicked. The click handlers index them by list position, so they must stay
	 * the same lists their adapters display.
	 */
	private List<RankModel> provinceDatas;
	private List<RankModel> cityDatas;
	private List<RankModel> areaDatas;
	private MyAdapter provinceAdapter;
	private MyAdapter cityAdapter;
	private MyAdapter areaAdapter;

	/**
	 * 地址选择（省、市、区三级）
	 * 
	 * @param context
	 * @param provinceDatas
	 * @param onsearchlistener
	 */
	public AddressPopWindow(Activity context, List<RankModel> provinceDatas,
			OnSelectListener onsearchlistener) {
		super(context);
		this.context = context;
		this.provinceDatas = provinceDatas;
		this.onsearchlistener = onsearchlistener;
		initView();
	}

	/**
	 * 地址列表Adapter
	 * 
	 */
	public class MyAdapter extends BaseAdapter {
		private Context mContext;
		private List<RankModel> datas;

		/**
		 * Swaps the backing list and redraws the list; a null list shows as empty because getCount
		 * returns 0.
		 */
		public void setDatas(List<RankModel> datas) {
			this.datas = datas;
			notifyDataSetChanged();
		}

		public MyAdapter(List<RankModel> datas, Context mContext) {
			this.datas = datas;
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			if (null == datas) {
				return 0;
			} else {
				return datas.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder = null;
			RankModel info = (RankModel) getItem(position);
			// Reuses recycled rows through the ViewHolder kept in the tag, so findViewById runs
			// only when a row is first inflated.
			if (null == convertView) {
				mViewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_popview_address, parent, false);
				mViewHolder.name_view = (TextView) convertView
						.findViewById(R.id.name_view);
				mViewHolder.ll_bg = (LinearLayout) convertView
						.findViewById(R.id.ll_bg);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The selected row gets a white background and blue text, and the other rows get a
			// grey background and dark text.
			if (info.isSelect()) {
				mViewHolder.ll_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.white));
				mViewHolder.name_view.setTextColor(context.getResources()
						.getColor(R.color.main_blue2));
			} else {
				mViewHolder.ll_bg.setBackgroundColor(context.getResources()
						.getColor(R.color.color_F0EEEF));
				mViewHolder.name_view.setTextColor(context.getResources()
						.getColor(R.color.main_text_bleak));
			}
			mViewHolder.name_view.setText(info.getName());
			return convertView;
		}

		public final class ViewHolder {
			public TextView name_view;
			public LinearLayout ll_bg;
		}
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		window = inflater.inflate(R.layout.popwindow_address_select, null);
		lv_province = (ListView) window.findViewById(R.id.lv_province);
		lv_city = (ListView) window.findViewById(R.id.lv_city);
		lv_area = (ListView) window.findViewById(R.id.lv_area);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clearing every flag first keeps at most one province marked.
				for (RankModel info : provinceDatas) {
					info.setSelect(false);
				}
				provinceDatas.get(position).setSelect(true);
				provinceAdapter.notifyDataSetChanged();
				cityDatas = provinceDatas.get(position).getChildren();
				cityAdapter.setDatas(cityDatas);
				areaDatas = null;
				// If several cities are flagged, the last one wins. If that leaves no districts,
				// the first city's districts are shown. For cities [B, A] with only A flagged and
				// A having no districts, the district column shows B's districts.
				for (RankModel info : cityDatas) {
					if (info.isSelect()) {
						areaDatas = info.getChildren();
					}
				}
				if ((null == areaDatas || areaDatas.size() == 0) && cityDatas.size() > 0) {
					areaDatas = cityDatas.get(0).getChildren();
				}
				areaAdapter.setDatas(areaDatas);
			}
		});

		lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (RankModel info : cityDatas) {
					info.setSelect(false);
				}
				cityDatas.get(position).setSelect(true);
				cityAdapter.notifyDataSetChanged();
				areaDatas = cityDatas.get(position).getChildren();
				// A city without districts is a final choice on its own, so the city is reported
				// and the district column is never filled.
				if (null == areaDatas || areaDatas.size() == 0) {
					// 没有下级区县时直接以城市作为选择结果
					onsearchlistener.onSelect(cityDatas.get(position));
					dismiss();
				}else{
					areaAdapter.setDatas(areaDatas);
				}
			}
		});

		lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (RankModel info : areaDatas) {
					info.setSelect(false);
				}
				// Reports the clicked district and closes the popup, so no other column has to
				// change.
				RankModel rankModel = areaDatas.get(position);
				rankModel.getProvince();
				areaDatas.get(position).setSelect(true);
				onsearchlistener.onSelect(rankModel);
				dismiss();
			}
		});
		
		// The adapters are created after the listeners are registered, but before any click can
		// reach the handlers that use them.
		provinceAdapter = new MyAdapter(provinceDatas, context);
		lv_province.setAdapter(provinceAdapter);
		
		// Needs a non-empty province list, because the fallback reads element 0. The last province
		// flagged as selected decides the first city column.
		for(RankModel info : provinceDatas){
			if(info.isSelect()){
				cityDatas = info.getChildren();
			}
		}
		if (null == cityDatas||cityDatas.size()==0) {
			cityDatas = provinceDatas.get(0).getChildren();
		}
		cityAdapter = new MyAdapter(cityDatas, context);
		lv_city.setAdapter(cityAdapter);
		
		for(RankModel info : cityDatas){
			if(info.isSelect()){
				areaDatas = info.getChildren();
			}
		}
		// Same fallback as for cities: cityDatas must be non-empty here, or get(0) throws.
		if (null == areaDatas||areaDatas.size()==0) {
			areaDatas = cityDatas.get(0).getChildren();
		}
		areaAdapter = new MyAdapter(areaDatas, context);
		lv_area.setAdapter(areaAdapter);
		
		
		// The popup spans the full width, sizes its height to the content, takes focus, and gets a
		// translucent black background.
		this.setContentView(window);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}

	public interface OnSelectListener {
		public void onSelect(RankModel info);
	}
}
