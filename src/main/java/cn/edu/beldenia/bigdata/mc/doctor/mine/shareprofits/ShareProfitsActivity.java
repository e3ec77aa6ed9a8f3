/*
 * A tabbed screen shows share earnings split by status. It builds three ShareProfitsFragment pages
 * with state codes 2, 4 and 6, labels them with titles in that order, and selects the tab given by
 * the launch intent. The title bar's right icon opens a dialog showing the settlement rules.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;

import java.util.ArrayList;

public class  ShareProfitsActivity  extends BaseProtocolActivity implements View.OnClickListener {

    private TabLayout tabs_name;
    private ViewPager vp_content;
    /**
     * Order must match the initFragment calls in initList: index 0 pairs with state 2, 1 with 4, 2
     * with 6.
     */
    private String[] titles = {"待结算","已结算","已失效"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Index of the tab selected on open, read from the "position" extra; defaults to 0.
     */
    private int position;
    Dialog dialog;

    public ShareProfitsActivity() {
        super(R.layout.activity_tab_viewpager);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        if (null != intent) {
            position = intent.getIntExtra("position", 0);
        }
    }


    public static void startActivity(Activity activity,int position) {
        Intent intent = new Intent(activity, ShareProfitsActivity.class);
        intent.putExtra("position",position);
        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        tabs_name = findViewById(R.id.tabLayout);
        vp_content = findViewById(R.id.viewPager);
        // With only three pages, a limit of 3 keeps every fragment alive when switching tabs, so
        // none is rebuilt.
        vp_content.setOffscreenPageLimit(3);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("分享收益",R.color.main_black);
        mTitle.setRightIcon(R.mipmap.ic_question);
        mTitle.getRight().setOnClickListener(this::onClick);
        initList(position);
    }

    /**
     * The state code travels to the fragment under the "state" bundle key, which the fragment
     * reads back in getArgs.
     */
    private void initFragment(int state) {
        ShareProfitsFragment fragment = new ShareProfitsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state",state);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * position must be 0, 1 or 2, otherwise getTabAt returns null when the tab is selected.
     */
    private void initList(int position) {
        initFragment(2);
        initFragment(4);
        initFragment(6);
        for (int i = 0; i < fragments.size(); i++) {
            tabs_name.addTab(tabs_name.newTab());
        }
        tabs_name.setupWithViewPager(vp_content,false);
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        for (int i = 0; i < titles.length; i++) {
            tabs_name.getTabAt(position).select();
            // Tab texts are set by index after the adapter is attached, so the labels come from
            // titles.
            tabs_name.getTabAt(i).setText(titles[i]);

        }
    }

    /**
     * Only a view with id im_right is handled; clicks from any other id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.im_right:
               settleMentDialog();
        }
    }

    /**
     * Each click inflates a fresh layout and replaces the dialog field, whose confirm button only
     * dismisses that dialog.
     */
    private void settleMentDialog()  {
        /**
         * 结算规则弹窗
         */
        View mLayout = LayoutInflater.from(this).inflate(R.layout.dialog_settle_ment,null);
        dialog = DialogUtil.getDialog(this,mLayout,Gravity.CENTER,false);
        dialogPadding(dialog,110,0,110,0);

        TextView sure = mLayout.findViewById(R.id.tv_sure);
        sure.setOnClickListener(v->{
            dialog.dismiss();
        });
        dialog.show();

    }
}
