/*
 * Serves a fixed list of fragments to a ViewPager by position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 通用的 Fragment 页面适配器，标签由调用方设置
 */
public class FmPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept as passed in, not copied. If the list changes later, the adapter has to be told before
     * the pager sees the change.
     */
    private List<Fragment> fragments;

    public FmPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return fragments == null ? 0 : fragments.size();
    }
}
