/*
 * Shows a two-tab screen: a paged reply list (ReplyFragment) and a CommunityChildFragment set up
 * for the user's own posts, switched by swiping a ViewPager or tapping a TabLayout. findIds must
 * run before initViews, because initViews builds the title bar and then the pages and tabs from
 * the views found there. Pages are collected in `fragments` in a fixed order, handed to
 * FmPagerAdapter, and each tab is then labelled from `titles` by the same index.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.myPub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityChildFragment;

import java.util.ArrayList;

public class PersonPublishedActivity extends BaseProtocolActivity {
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Tab labels ("Replies to me", "My posts"). Tab i gets titles[i] and shows fragments.get(i),
     * so this order must match the order initFragments adds the pages.
     */
    private String[] titles = new String[]{"回复我的", "我的发布"};
    /**
     * Index of the page selected at startup: 0 is the reply list, 1 the user's posts. It is only
     * read while initViews runs, so setPosition changes the start page only if called before that.
     */
    private int position = 0;//区分回复还是文章
    private TabLayout tabs_name;
    private ViewPager vp_content;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public PersonPublishedActivity() {
        super(R.layout.activity_community_my_publish);
    }

    @Override
    public void getIntentData() {
        getIntent();
    }

    /**
     * Starts the screen with no extras, so it always opens on the default position.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PersonPublishedActivity.class);

        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        tabs_name = (TabLayout) findViewById(R.id.tabs_name);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
    }

    @Override
    public void initViews() {
        initTitle();
        initList(position);
    }

    private void initTitle() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("我的发布", R.color.main_black);
    }

    /**
     * Adding order fixes page indexes: the reply list is page 0 and the user's posts page 1.
     */
    private void initFragments() {
        initReplyFragment();
        initMyPublishFragment();
        vp_content.setOffscreenPageLimit(2);

    }

    private void initReplyFragment() {
        fragments.add(new ReplyFragment());
    }

    private void initMyPublishFragment() {
        CommunityChildFragment fragment = new CommunityChildFragment();
        Bundle bundle = new Bundle();
        // These values go in as fragment arguments, which Android keeps when it recreates the
        // fragment.
        bundle.putInt("state", -1);
        bundle.putBoolean("isFromCommunity", false);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initList(final int position) {
        initFragments();
        initBottomTab();
    }

    private void initBottomTab() {
        // This limit of 4 replaces the 2 set in initFragments. With only two pages, neither page
        // is destroyed when the user switches tabs.
        vp_content.setOffscreenPageLimit(4);
        vp_content.setCurrentItem(position);
        for (int i = 0; i < titles.length; i++) {
            fragments.get(i);
            tabs_name.addTab(tabs_name.newTab());
        }
        tabs_name.setupWithViewPager(vp_content, false);
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        // Labels are set after the adapter is attached. This loop needs the adapter to have at
        // least titles.length pages, otherwise getTabAt returns null.
        for (int i = 0; i < titles.length; i++) {
            tabs_name.getTabAt(position).select();
            tabs_name.getTabAt(i).setText(titles[i]);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
