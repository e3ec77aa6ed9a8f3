/*
 * Shows full-size images in a pager, one zoomable page for each path string in the list.
 * instantiateItem returns the cached page when the base map has one for the position. Otherwise it
 * inflates a page, loads the image into its PhotoView, adds it to the container and caches it.
 * Tapping an image closes the hosting activity.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter;

import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.PhotoView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtilOld;

import java.util.List;

/** 图片展示 */
public class ViewPicPageAdapter extends BasePageAdapter {
	ProgressBar progressBar = null;
	
	public ViewPicPageAdapter(BaseProtocolActivity activity, List list,ProgressBar progressBar) {
		super(activity, list,NO_IMAGE);
		this.progressBar=progressBar;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = null;
		if (map.get(position) != null) {
			v = map.get(position);
			return v;
		}
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		v = inflater.inflate(R.layout.vp_item_big_pic, null);
		PhotoView pv = (PhotoView) v.findViewById(R.id.pv);
		String imagePath = null;
		// Only strings that contain the external storage path or "http" are used. Any other string
		// leaves imagePath null, and null is passed to the loader.
		if(((String) mList.get(position)).contains(Environment.getExternalStorageDirectory().getPath())){
			imagePath = (String) mList.get(position);
		}else if(((String) mList.get(position)).contains("http")){
			imagePath = (String) mList.get(position);
		}
		// The shared progress bar is shown before each new load, and this class only ever shows
		// it.
		progressBar.setVisibility(View.VISIBLE);
		ImageUtilOld.loadImage(mActivity, pv, imagePath, NO_IMAGE,NO_IMAGE);
		pv.setOnViewTapListener((view, x, y) -> mActivity.finish());
		container.addView(v);
		// Caching after addView lets destroyItem later remove this same view by its position.
		map.put(position, v);
		return v;
	}
}
