/*
 * Shows a grid of photos with a check marker per cell and caps selections at maxCount, which
 * defaults to 9. Tapping the marker flips the PhotoModel's select flag, tints or clears the photo,
 * and reports the click through the inherited listener. Tapping the photo only reports the click.
 * The cap is compared with the count from the hosting MultiAlbumActivity, so the context must be
 * that activity.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.MultiAlbumActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.PhotoModel;

import java.util.List;

public class AlbumGridAdapter extends BaseListAdapter{
	private int maxCount = 9;
	private List<PhotoModel> list;

	public AlbumGridAdapter(AABaseActivity conext, List<PhotoModel> list) {
		this(conext, list, 9);
	}

	public AlbumGridAdapter(AABaseActivity conext, List<PhotoModel> list, int maxCount) {
		super(conext, list);
		this.list = list;
		this.maxCount = maxCount;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gv_item_photo, null);
			holder = new ViewHolder();
			holder.im_photo = (ImageView) convertView.findViewById(R.id.im_photo);
			holder.im_check = (ImageView) convertView.findViewById(R.id.im_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.im_check.setVisibility(View.VISIBLE);
		// The photo view is stored on the marker's tag so the click handler can tint it using only
		// the clicked view.
		holder.im_check.setTag(R.id.tag_second, holder.im_photo);
		holder.im_check.setOnClickListener(v -> {
			boolean selected = v.isSelected();
			ImageView photo = (ImageView) v.getTag(R.id.tag_second);
			// Only a new selection is blocked at the cap, and deselecting always goes through.
			// With maxCount 9 and nine already chosen, tapping an unchecked cell shows a toast and
			// changes nothing.
			if(((MultiAlbumActivity) context).getSelectSize() >= maxCount && !selected){
				context.showToast("最多选中" + maxCount + "张图片");
				return;
			}
			// The model is updated as well as the view so the restore step below shows the right
			// state when this cell is bound again.
			list.get(position).setIsSelect(!selected);
			if (!selected) {
				photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
			} else {
				photo.setColorFilter(null);
			}
			v.setSelected(!selected);
			// A listener must be set through setOnCustomListener before any cell is tapped, since
			// it is called without a null check.
			listener.onCustomerListener(v, position);
		});
		holder.im_photo.setOnClickListener(v -> listener.onCustomerListener(v, position));
		// Restores the check state and tint from the model, because a recycled cell may still show
		// another item's state.
		holder.im_check.setSelected(list.get(position).isSelect());
		if (list.get(position).isSelect()) {
			holder.im_photo.setColorFilter(context.getResources().getColor(R.color.image_checked_bg));
		} else {
			holder.im_photo.setColorFilter(null);
		}
		loadWebImage(holder.im_photo, list.get(position).getPath());
		return convertView;
	}

	class ViewHolder {
		private ImageView im_photo;
		private ImageView im_check;
	}
}
