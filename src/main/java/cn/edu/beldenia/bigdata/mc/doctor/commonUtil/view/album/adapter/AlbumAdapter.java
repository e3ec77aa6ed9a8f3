/*
 * Lists photo albums, each row showing an album's first image and its folder name with a file
 * count. getView reuses rows through a ViewHolder kept in the row's tag and reads the
 * PhotoAlbumLVModel at the position from the inherited list. It loads the first image with the
 * base class's loadWebImage and builds the label with getPathNameToShow.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.PhotoAlbumLVModel;

import java.io.File;
import java.util.List;

public class AlbumAdapter extends BaseListAdapter {

	public AlbumAdapter(AABaseActivity conext, List list) {
		super(conext, list);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_album, null);
			holder = new ViewHolder();
			holder.im_file = (ImageView) convertView.findViewById(R.id.im_file);
			holder.tv_filename = (TextView) convertView.findViewById(R.id.tv_filename);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Items are cast to PhotoAlbumLVModel, so the list given to the constructor must hold only
		// that type.
		String imagePath = ((PhotoAlbumLVModel)mList.get(position)).getFirstImagePath();
		loadWebImage(holder.im_file,imagePath);
		holder.tv_filename.setText(getPathNameToShow((PhotoAlbumLVModel)mList.get(position)));
		return convertView;
	}
	
	class ViewHolder{
		private TextView tv_filename;
		private ImageView im_file;
	}

	/**
	 * Keeps only the text after the last separator and appends the count, so "/sdcard/DCIM/Camera"
	 * with 12 files gives "Camera(12)". With no separator, lastIndexOf gives -1 and the whole path
	 * is kept.
	 */
	private String getPathNameToShow(PhotoAlbumLVModel model) {
		String pathName = model.getPathName();
		return pathName.substring(pathName.lastIndexOf(File.separator) + 1) + "(" + model.getFileCount() + ")";
	}

}
