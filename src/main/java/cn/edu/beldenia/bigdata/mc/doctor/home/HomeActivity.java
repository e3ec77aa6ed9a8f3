/*
 * Main screen with five bottom tabs, each one backed by a fragment in R.id.fragment_container.
 * initViews builds the fragments, reusing any the fragment manager restored under class-name tags.
 * findIds looks up the views, asks for permissions and starts the upgrade check. A tab click sets
 * index, and changeTab then hides the old fragment, shows the new one and moves the selected state
 * across the icon and label arrays. All three arrays share the order home, community, emergency,
 * messages, me. On resume, and on tab clicks while a user id is set, the unread count is fetched
 * into the community badge.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.PermissionUtil;
import cn.edu.beldenia.bigdata.mc.doctor.common.UpgradeUtil;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.ToChatUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.CertificationAuthrationDialog;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityFragment;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.UnreadModel;
import cn.edu.beldenia.bigdata.mc.doctor.emergency.EmergencyFragment;
import cn.edu.beldenia.bigdata.mc.doctor.mine.MineFragment;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.netease.nim.uikit.business.recent.RecentContactsFragment;
import com.netease.nim.uikit.support.permission.MPermission;

/**
 * 首页
 */
public class HomeActivity extends BaseProtocolActivity implements View.OnClickListener {
    private static final String TAG = "MainActivity";
    private LinearLayout ll_home;
    private LinearLayout ll_community;
    private LinearLayout ll_grab_sheet;
    private LinearLayout ll_me;
    private LinearLayout ll_emergency;
    /**
     * Indexes 0 to 4 must match mIVs and mTVs, because changeTab uses one index for all three
     * arrays.
     */
    private Fragment[] fragments;
    //当前的选中的tab index
    private int currentTabIndex = 0;
    /**
     * The requested tab, set by onClick just before changeTab, which copies it into
     * currentTabIndex.
     */
    private int index;
    private ImageView[] mIVs;
    private TextView[] mTVs;
    private HomeFragment homeFragment;

    private RecentContactsFragment msgFragment;
    private MineFragment mineFragment;
    private CommunityFragment communityFragment;
    private FrameLayout fl_community_tip;
    private TextView tv_community_tip;
    private EmergencyFragment emergencyFragment;

    public HomeActivity() {
        super(R.layout.activity_main, true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every permission result to MPermission without calling super.
        MPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void findIds() {
        // findView runs first, so the tab views and badge fields are set before anything else.
        findView();
        permission();
        upgrade();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the badge each time the screen returns, but only while logged in, meaning the
        // user id is non-empty.
        if (!TextUtils.isEmpty(LoginManager.getUserId())) {
            latestCommentMsg();
        }
    }

    private void latestCommentMsg() {
        // Fetches the unread count and parses the JSON into UnreadModel. A count of 3 shows "3" on
        // the community badge, and a count of 0 hides it. A null model leaves the badge as it was.
        RequestUtil.postRequest(this, RequestUtil.getApi().unreadSubject(), new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                UnreadModel model = RequestUtil.getGson().fromJson(data, UnreadModel.class);
                if (model == null) return;
                if (model.getCount() > 0) {
                    tv_community_tip.setText(model.getCount() + "");
                    fl_community_tip.setVisibility(View.VISIBLE);
                } else {
                    fl_community_tip.setVisibility(View.GONE);
                }

            }
        });
    }

    private void findView() {
        ll_home = findViewById(R.id.ll_home);
        ll_community = findViewById(R.id.ll_community);
        ll_grab_sheet = findViewById(R.id.ll_grab_sheet);
        ll_me = findViewById(R.id.ll_me);
        ll_emergency = findViewById(R.id.ll_emergency);
        // The array order here is home, community, emergency, grab sheet, me, which matches the
        // positions in the fragments array.
        mIVs = new ImageView[5];
        mIVs[0] = (ImageView) findViewById(R.id.iv_home);
        mIVs[1] = (ImageView) findViewById(R.id.iv_community);
        mIVs[2] = (ImageView) findViewById(R.id.iv_meneu_emergency);
        mIVs[3] = (ImageView) findViewById(R.id.iv_grab_sheet);
        mIVs[4] = (ImageView) findViewById(R.id.iv_me);
        mTVs = new TextView[5];
        mTVs[0] = (TextView) findViewById(R.id.tv_home);
        mTVs[1] = (TextView) findViewById(R.id.tv_community);
        mTVs[2] = (TextView) findViewById(R.id.tv_menu_emergency);
        mTVs[3] = (TextView) findViewById(R.id.tv_grab_sheet);
        mTVs[4] = (TextView) findViewById(R.id.tv_me);
        // currentTabIndex is still 0 here, so the home tab starts selected.
        mTVs[currentTabIndex].setSelected(true);
        mIVs[currentTabIndex].setSelected(true);
        ll_home.setOnClickListener(this);
        ll_community.setOnClickListener(this);
        ll_grab_sheet.setOnClickListener(this);
        ll_me.setOnClickListener(this);
        ll_emergency.setOnClickListener(this);
        fl_community_tip = (FrameLayout) findViewById(R.id.fl_community_tip);
        tv_community_tip = (TextView) findViewById(R.id.tv_community_tip);
    }

    /**
     * 升级
     */
    private void upgrade() {
        UpgradeUtil.getInstance().init(this).upgrade();
    }

    private void permission() {
        PermissionUtil.getInstance().init(this).requestPermission();
    }

    @Override
    public void initViews() {
        initFragments();
    }

    private void initFragments() {
        // 重建时沿用 fragment manager 恢复的 fragment，不再叠加新的
        homeFragment = restored(new HomeFragment());
        communityFragment = restored(new CommunityFragment());
        msgFragment = restored(new RecentContactsFragment());
        // Sets the "fromUser" argument to false on the message fragment, whether it is new or
        // restored.
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromUser", false);
        msgFragment.setArguments(bundle);
        // Tapping a recent contact opens a one-to-one chat with that user id.
        msgFragment.setOnTemClickListener(new RecentContactsFragment.OnTemClickListener() {
            @Override
            public void onItemClick(String userId) {
                new ToChatUtil().init(HomeActivity.this).toP2PMessage(userId);
            }
        });
        mineFragment = restored(new MineFragment());
        emergencyFragment = restored(new EmergencyFragment());
        fragments =
                new Fragment[]{homeFragment, communityFragment, emergencyFragment, msgFragment, mineFragment};
        // currentTabIndex is 0 for a new activity, and onSaveInstanceState stores nothing extra,
        // so case 0 also runs after recreation.
        switch (currentTabIndex) {
            case 0:
                showHideFragmnets(homeFragment,
                        msgFragment, mineFragment, communityFragment, emergencyFragment);
                break;
            case 1:
                showHideFragmnets(communityFragment,
                        homeFragment, mineFragment, msgFragment, emergencyFragment);
                break;
            case 2:
                showHideFragmnets(emergencyFragment,
                        msgFragment, communityFragment, mineFragment, homeFragment);
                break;
            case 3:
                showHideFragmnets(msgFragment,
                        homeFragment, mineFragment, communityFragment, emergencyFragment);
                break;
            case 4:
                showHideFragmnets(mineFragment,
                        homeFragment, mineFragment, communityFragment, emergencyFragment);
                break;
            default:
                break;
        }
    }

    /**
     * 同类 fragment 已由 fragment manager 恢复时返回恢复的那个，否则返回 fragment
     */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restored(T fragment) {
        // The tag is the fragment's full class name, the same tag that showHideFragmnets uses when
        // adding it.
        Fragment old = getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName());
        // Because the tag is the class name, a restored fragment found under it has the same class
        // as the argument.
        return old == null ? fragment : (T) old;
    }

    private void showHideFragmnets(Fragment tobeShow, Fragment h1, Fragment h2, Fragment h3, Fragment h4) {
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        // 重建时恢复的 fragment 已在容器中
        if (!homeFragment.isAdded()) {
            trx.add(R.id.fragment_container, homeFragment, HomeFragment.class.getName())
                    .add(R.id.fragment_container, msgFragment, RecentContactsFragment.class.getName())
                    .add(R.id.fragment_container, mineFragment, MineFragment.class.getName())
                    .add(R.id.fragment_container, communityFragment, CommunityFragment.class.getName())
                    .add(R.id.fragment_container, emergencyFragment, EmergencyFragment.class.getName());
        }
        // The hides and the show share a transaction with the adds, so only the chosen tab
        // appears.
        trx.hide(h1).hide(h2).hide(h3).hide(h4).show(tobeShow).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_community:
                // The community tab only opens when the certification state is 2. Otherwise a
                // dialog shows and index keeps its old value, so changeTab reselects the current
                // tab.
                if (LoginManager.getCertifiState() == 2) {
                    index = 1;
                    if (!TextUtils.isEmpty(LoginManager.getUserId())) {
                        latestCommentMsg();
                    }
                } else {
                    CertificationAuthrationDialog.getInstance().showDialog(this);
                }

                break;
            case R.id.ll_grab_sheet:
                index = 3;
                if (!TextUtils.isEmpty(LoginManager.getUserId())) {
                    latestCommentMsg();
                }
                break;
            case R.id.ll_home:
                if (!TextUtils.isEmpty(LoginManager.getUserId())) {
                    latestCommentMsg();
                }
                index = 0;
                break;
            case R.id.ll_emergency:
                index = 2;
                if (!TextUtils.isEmpty(LoginManager.getUserId())) {
                    latestCommentMsg();
                }
                break;
            case R.id.ll_me:
                index = 4;
                if (!TextUtils.isEmpty(LoginManager.getUserId())) {
                    latestCommentMsg();
                }
                break;
        }
        // Runs on every click, including a click on the tab that is already selected.
        changeTab();
    }

    private void changeTab() {
        // When the same tab is clicked, no transaction runs and only the selection flags are
        // reset.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // The five fragments are normally already added by initFragments; this add covers a
            // fragment that is not yet in the container and gives it no tag.
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // The old tab is cleared before the new one is set. If both indexes are equal, say 2 and
        // 2, the tab ends selected.
        mIVs[currentTabIndex].setSelected(false);
        mIVs[index].setSelected(true);
        mTVs[currentTabIndex].setSelected(false);
        mTVs[index].setSelected(true);
        currentTabIndex = index;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that awaken reads it and not the one that launched the
        // activity.
        setIntent(intent);
        awaken();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Logs the parts of a launch URI, including the userSign and key2 query parameters, then
     * clears it. getPort returns -1 when the URI has no port.
     */
    private void awaken() {
        Intent intent = getIntent();
        if (intent == null) return;

        Uri uri = intent.getData();
        if (uri == null) return;

        Log.e("ssssss", "uri=" + uri);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        String path = uri.getPath();
        String query = uri.getQuery();
        String userSign = uri.getQueryParameter("userSign");
        String key2 = uri.getQueryParameter("key2");

        Log.e("ssssss", "scheme=" + scheme + ",host=" + host + ",port=" + port + ",path=" + path + ",query=" + query
                + ",userSign=" + userSign + ",key2=" + key2);
        // Clearing the data makes any later awaken call return early at the null check, so the
        // same URI is not handled twice.
        getIntent().setData(null);
    }

}
