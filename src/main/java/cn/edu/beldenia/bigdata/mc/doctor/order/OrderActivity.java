/*
 * Builds a four-tab order screen in which each page is an OrderChildFragment given a numeric state
 * and a label, shown in a ViewPager linked to a TabLayout. initViews runs findIds first, because
 * initList needs vp_content and tabs_name. initList then creates the fragments before wiring the
 * tabs, because the adapter and the tab loop both read fragments. setPosition only sets the
 * opening tab when it is called before initViews; changeTab moves the pager after that.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

import java.util.ArrayList;

/**
 * 服务订单主页
 */
public class OrderActivity extends BaseProtocolActivity {
    private FragmentPagerAdapter pagerAdapter;

    private TabLayout tabs_name;

    private ViewPager vp_content;

    private BaseProtocolActivity mActivity;
    private int position;

    /**
     * Tab labels by index. The loops in initBottomTab run over this length, so fragments must hold
     * at least as many pages, in the same order.
     */
    private String[] titles = {"待服务", "服务中", "已完成", "已退款"};

    public OrderActivity() {
        super(R.layout.activity_tab_viewpager);
    }


    @Override
    public void initViews() {
        findIds();
        initList(position);
    }


    @Override
    public void findIds() {
        tabs_name = (TabLayout) findViewById(R.id.tabLayout);
        vp_content = (ViewPager) findViewById(R.id.viewPager);
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("我的订单", R.color.main_black);

    }

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private void initFragments() {
        // Tab index maps to the state code sent to the fragment: 0→2, 1→3, 2→4, 3→6.
        // OrderChildFragment filters by the code, not by the tab index.
        initFragment(2, "待服务");
        initFragment(3, "服务中");
        initFragment(4, "已完成");
        initFragment(6, "已退款");
        vp_content.setOffscreenPageLimit(4);
    }

    private void initFragment(int position, String stateStr) {
        OrderChildFragment childFragment = new OrderChildFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("state", position);
        bundle.putString("stateStr", stateStr);

        childFragment.setArguments(bundle);
        fragments.add(childFragment);
    }

    private void initList(int position) {
        initFragments();
        initBottomTab();
    }


    private void initBottomTab() {
        vp_content.setOffscreenPageLimit(4);
        vp_content.setCurrentItem(position);
        for (int i = 0; i < titles.length; i++) {
            Fragment contentFragment = fragments.get(i);
            tabs_name.addTab(tabs_name.newTab());
        }

        tabs_name.setupWithViewPager(vp_content, false);
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        // Titles are set by index after the adapter is attached, so getTabAt(i) must find a tab
        // for each of the four titles. position must be 0–3, or getTabAt(position) returns null.
        for (int i = 0; i < titles.length; i++) {
            tabs_name.getTabAt(position).select();
            tabs_name.getTabAt(i).setText(titles[i]);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Does nothing until findIds has set vp_content.
     */
    public void changeTab(int position) {
        if (vp_content != null) {
            vp_content.setCurrentItem(position);
        }
    }
}
