package cn.edu.beldenia.bigdata.mc.doctor.community.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.PublishArticleActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.myPub.PersonPublishedActivity;

/**
 * 社区标签页：帖子列表（CommunityChildFragment），标题栏左侧进入"我的发布"，右侧发布帖子。
 * HomeActivity 用 hide/show 切换标签，所以重新显示时刷新列表。
 */
public class CommunityFragment extends BaseHomeFragment implements View.OnClickListener {
    private BaseProtocolActivity mActivity;
    private CommunityChildFragment childFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_community, null);
        view.findViewById(R.id.tv_my_publish).setOnClickListener(this);
        view.findViewById(R.id.iv_publish).setOnClickListener(this);
        initList();
        return view;
    }

    /**
     * 全部帖子；重建时沿用已恢复的子页
     */
    private void initList() {
        childFragment = (CommunityChildFragment) getChildFragmentManager().findFragmentById(R.id.fl_content);
        if (childFragment == null) {
            childFragment = new CommunityChildFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromCommunity", true);
            childFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().add(R.id.fl_content, childFragment).commit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && childFragment != null && childFragment.isResumed()) {
            childFragment.reload();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我的发布
            case R.id.tv_my_publish:
                PersonPublishedActivity.startActivity(mActivity);
                break;
            //发布
            case R.id.iv_publish:
                PublishArticleActivity.startActivity(mActivity);
                break;
        }
    }
}
