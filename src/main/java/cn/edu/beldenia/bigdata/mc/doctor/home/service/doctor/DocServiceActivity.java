/*
 * Shows a two-tab service screen whose pager holds a RegisterFragment for the register service
 * type and an AgencyFragment for the agency type, labelled from titles in the same order.
 * getIntentData reads the starting tab into position, and initViews uses it when building the
 * pager. So getIntentData has to run first. A later activity result can carry a new position that
 * moves both the pager and the tab strip.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.agency.AgencyFragment;

import java.util.ArrayList;
import java.util.Map;

public class DocServiceActivity extends BaseProtocolActivity implements View.OnClickListener {

    private ViewPager vp_content;
    private TabLayout tabs_name;
    /**
     * Tab labels. Entry i labels fragment i, so titles and fragments must keep the same order and
     * length.
     */
    private String[] titles = {"线下坐诊", "代办"};
    private FragmentPagerAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Opening tab index, 0 or 1 here. getTabAt returns null for any other index, and the select
     * calls would then throw.
     */
    private int position;

    public DocServiceActivity() {
        super(R.layout.activity_service);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            // Expects a serializable map under "data" whose "position" entry is an Integer, which
            // the int cast unboxes.
            Map<String, Object> mapEvent = (Map<String, Object>) extras.getSerializable("data");
            position = (int) mapEvent.get("position");
        }
    }

    @Override
    public void findIds() {
        tabs_name = findViewById(R.id.tabs_name);
        vp_content = findViewById(R.id.vp_content);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("我的服务", R.color.main_black);
        initList(position);
    }

    /*初始化列表*/
    private void initList(int selectPosition) {

        // Fragments are added in tab order: index 0 is the register list and index 1 the agency
        // list. Each learns which list to show from its serviceType argument.
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", ServiceType.SERVICE_REGISTER);
        registerFragment.setArguments(bundle);
        fragments.add(registerFragment);

        AgencyFragment agencyFragment = new AgencyFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("serviceType", ServiceType.SERVICE_AGENCY);
        agencyFragment.setArguments(bundle2);
        fragments.add(agencyFragment);

        for (int i =0;i<titles.length;i++) {
            tabs_name.addTab(tabs_name.newTab());
        }
        tabs_name.setupWithViewPager(vp_content,false);
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        // Titles are set only after the adapter is attached, so they land on the tabs the strip
        // holds at that point. For example, selectPosition 1 opens on the agency list.
        for (int i = 0; i < titles.length; i++) {
            tabs_name.getTabAt(selectPosition).select();
            tabs_name.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (data == null) {
            return;
        }
        // A missing extra falls back to tab 0. The pager and the strip are moved together so they
        // stay in step.
        position = data.getIntExtra("position", 0);
        vp_content.setCurrentItem(position);
        tabs_name.getTabAt(position).select();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
