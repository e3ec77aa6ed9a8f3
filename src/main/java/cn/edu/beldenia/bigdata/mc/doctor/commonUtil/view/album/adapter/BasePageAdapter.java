/*
 * Acts as the base pager adapter and keeps each page view it creates in a map keyed by position.
 * Subclasses' instantiateItem can then reuse a live page, and destroyItem can find and remove it.
 * The page view is itself the key object, which isViewFromObject depends on. getItemPosition
 * always returns POSITION_NONE, so after notifyDataSetChanged the pager destroys and recreates its
 * pages.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter - 基类
 */
@SuppressWarnings("rawtypes")
public abstract class BasePageAdapter extends PagerAdapter {
	protected static final int NO_DEFAULT = -1;
	protected static final int NO_IMAGE = 0;

	protected BaseActivity mActivity = null;
	protected Map<Integer, View> map;
	protected List mList = null;

	@SuppressLint("UseSparseArrays")
	public BasePageAdapter(BaseActivity activity, List list,int defaultImageId) {
		this.mActivity = activity;
		this.mList = list;
		this.map = new HashMap<Integer, View>();
	}

	public BasePageAdapter(BaseActivity activity, List list) {
		this(activity, list, NO_DEFAULT);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 将position位置的View移除容器
		container.removeView(map.get(position));
		// Dropping the entry makes instantiateItem build a fresh page for this position later, and
		// keeps it from returning a view that is no longer in the container.
		map.remove(position);
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// 返回POSITION_NONE，使数据变化时页面重建
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public abstract Object instantiateItem(ViewGroup container, int position);
}
