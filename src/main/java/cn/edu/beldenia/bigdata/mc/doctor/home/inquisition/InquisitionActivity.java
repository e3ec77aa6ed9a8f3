/*
 * Hosts a user's inquiries as four tabbed pages in a ViewPager. Each page is an InquistionFragment
 * built with a state code (2, 3, 4, 6), paired by index with the titles for awaiting reply, in
 * progress, completed and refunded. The tab to open first comes from the "position" entry of a
 * serializable map passed under the "data" extra.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.inquisition;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

import java.util.ArrayList;
import java.util.Map;

public class InquisitionActivity extends BaseProtocolActivity {


    private TabLayout tabs_name;
    private ViewPager vp_content;
    private String[] titles = new String[]{"待回复", "进行中", "已完成", "已退款"};
    private int position;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;

    public InquisitionActivity() {
        super(R.layout.activity_my_inquisition);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Map<String, Object> dataMap = (Map<String, Object>) getIntent().getExtras().getSerializable("data");
            // Without extras, position stays 0 and the first tab opens.
            position = (int) dataMap.get("position");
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
        mTitle.setTitle("我的问诊", R.color.main_black);
        initList(position);

    }

    private void initList(int position) {
        // With four pages, a limit of 4 keeps every page's view alive, so switching tabs does not
        // rebuild them or refetch on view creation.
        vp_content.setOffscreenPageLimit(4);
        fragments.add(new InquistionFragment(2));
        fragments.add(new InquistionFragment(3));
        fragments.add(new InquistionFragment(4));
        fragments.add(new InquistionFragment(6));

        for (int x = 0; x < titles.length; x++) {
            tabs_name.addTab(tabs_name.newTab());
        }
        // Attaching with autoRefresh false, then setting the adapter, gives one tab per page; the
        // texts are set afterwards from titles by index.
        tabs_name.setupWithViewPager(vp_content, false);
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);

        for (int i = 0; i < titles.length; i++) {
            // position must be 0 to 3, since getTabAt returns null outside the four tabs.
            tabs_name.getTabAt(position).select();
            tabs_name.getTabAt(i).setText(titles[i]);
        }


    }


}
