/*
 * Hosts two tabs, 陪护 (ChaperoneFragment) and 代办 (AgencyFragment), in a ViewPager linked to a
 * TabLayout. The title bar's right action opens the scheduling screen. The starting tab comes from
 * the "position" entry of a serialisable map under the "data" extra. A later activity result
 * carrying a "position" extra switches to that tab.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.agency.AgencyFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * 护士服务管理
 *
 */
public class NurServiceActivity extends BaseProtocolActivity implements View.OnClickListener{
    private TabLayout tabs_name;
    private ViewPager vp_content;
    /**
     * The order must match the fragments added in initList, since tab i gets titles[i].
     */
    private String[] titles = {"陪护","代办"};
    private int position;
    private ArrayList<Fragment> fragments= new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    public NurServiceActivity(){
        super(R.layout.activity_service);
    }
    @Override
    public void getIntentData() {
        if(getIntent()!=null&&getIntent().getExtras()!=null) {
            Bundle bundle=getIntent().getExtras();
            // When extras exist, they must hold a Map under "data" with an Integer "position";
            // otherwise the cast or the unboxing throws.
            Map<String, Object> map = (Map<String, Object>) bundle.getSerializable("data");
            position = (Integer) map.get("position");
        }
    }

    @Override
    public void findIds() {
        tabs_name = findViewById(R.id.tabs_name);
        vp_content = findViewById(R.id.vp_content);
    }

    @Override
    public void initViews() {
        //初始化自定义标题栏
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("我的服务", R.color.main_black);
        mTitle.setRightText("我的排班", R.color.main_black);
        mTitle.getRightText().setOnClickListener(this);

        initList(position);
    }

    private void initList(int position) {
        fragments.add(new ChaperoneFragment());
        fragments.add(new AgencyFragment());
        //为TabLayout添加Tab
        for (int i = 0; i < titles.length; i++) {
            tabs_name.addTab(tabs_name.newTab());
        }
        // False means the tabs are not rebuilt when the adapter's data set changes later.
        tabs_name.setupWithViewPager(vp_content,false);
        pagerAdapter = new FmPagerAdapter(fragments,getSupportFragmentManager());
        // Setting the adapter after setupWithViewPager makes TabLayout rebuild its tabs from the
        // adapter, which is why the titles are applied in the loop that follows.
        vp_content.setAdapter(pagerAdapter);
        for (int i = 0; i < titles.length; i++) {
            // position must be 0 or 1, because getTabAt returns null for any index without a tab.
            tabs_name.getTabAt(position).select();
            tabs_name.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.tv_right:
                //我的排班
                SchedulingActivity.startActivity(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results without data leave the current tab unchanged.
        if (data == null)
            return;
        // A missing extra gives 0, the 陪护 tab.
        position = data.getIntExtra("position",0);
        vp_content.setCurrentItem(position);
        tabs_name.getTabAt(position).select();
        super.onActivityResult(requestCode, resultCode, data);
    }
}
