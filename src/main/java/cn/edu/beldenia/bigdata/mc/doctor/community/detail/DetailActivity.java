/*
 * Shows one community post fetched by its id: onResume calls initData, which requests the post and
 * passes the parsed item to updateView. The first successful load builds the three tab fragments
 * (comments, forwards, likes) and the photo grid. Later loads only rewrite the tab captions with
 * fresh counts. The comment, like and forward actions all post to one endpoint that tells them
 * apart by a numeric type (1, 2, 3), and each success calls initData again so the header, like
 * icon and counts refresh. The shared field item stays null until the first response arrives,
 * which is why most click cases return early when it is null.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.FmPagerAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share.ShareActionUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.MorePopWindow;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.PersonalPageActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityModel;
import cn.edu.beldenia.bigdata.mc.doctor.community.report.ReportActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.SeePhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Tab captions. updateView overwrites each entry with its base word followed by the server
     * count, so a post with 5 comments gets the first caption plus "5".
     */
    private String[] titles = {"评论", "转发", "赞"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TabLayout tabs_name;
    private ViewPager vp_content;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Tab index chosen when the pager is first built. It defaults to 0 and changes only through
     * setPosition, so it must be set before the first load finishes to have any effect.
     */
    private int position;
    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_label;
    private TextView tv_time;
    private TextView tv_content;
    private ImageView iv_more;
    /**
     * Guards the one-time creation of fragments, tabs and photo list, since onResume reloads the
     * post every time the screen comes back to the front.
     */
    private boolean alreadyLoaded = false;
    /**
     * These fragment references let network callbacks refresh the matching tab. They stay null
     * until the first load has built the tabs.
     */
    DetailFordSuppFragment suppFragment=null;
    DetailFordSuppFragment fordFragment=null;
    DetailCommentFragment commentFragment=null;
    private EditText et_comment;
    private LinearLayout ll_bottom;
    private LinearLayout ll_edit_comment;
    private ImageView iv_support;
    private RecyclerView rv_photo;
    private SeePhotoAdapter mAdapter;
    /**
     * Latest post parsed from detailSubject. It is null before the first response and is replaced
     * on every reload.
     */
    CommunityModel.ResultListBean item;
    /**
     * Post id from the intent. It is used for every request here and is handed to each fragment in
     * its arguments.
     */
    private String id;
    public DetailActivity() {
        super(R.layout.activity_community_detail);
    }

    @Override
    public void getIntentData() {
        // Reads the id under the key "id", the same key startActivity writes.
        id = getIntent().getStringExtra("id");
    }

    /**
     * Entry point for opening a post. The id travels in the intent and is read back in
     * getIntentData.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("id",id);
        activity.startActivity(intent);
    }
    @Override
    public void findIds() {
        tabs_name = (TabLayout) findViewById(R.id.tabs_name);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_label = (TextView) findViewById(R.id.tv_label);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_content = (TextView) findViewById(R.id.tv_content);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_head.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        findViewById(R.id.ll_support).setOnClickListener(this);
        findViewById(R.id.ll_ford).setOnClickListener(this);
        findViewById(R.id.ll_comment).setOnClickListener(this);
        et_comment = (EditText) findViewById(R.id.et_comment);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        findViewById(R.id.tv_send).setOnClickListener(this);
        ll_edit_comment = (LinearLayout) findViewById(R.id.ll_edit_comment);
        iv_support = (ImageView) findViewById(R.id.iv_support);
        rv_photo = findViewById(R.id.rv_photo);
    }

    @Override
    public void initViews() {
        initTitle();
        initRecyView();
    }
    //图片RecyclerView
    private void initRecyView() {
        // Three photos per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_photo.setLayoutManager(manager);
        mAdapter = new SeePhotoAdapter(this, false);
        rv_photo.setAdapter(mAdapter);
        mAdapter.setOnItemListener(new SeePhotoAdapter.OnItemListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, Object data, int position) {
                Map<String, Object> params = new HashMap<>();
                // Passes the whole photo list and the tapped index, so the viewer opens on that
                // picture.
                params.put(ViewBigPicActivity.LIST, mAdapter.getDates());
                params.put(ViewBigPicActivity.POSITION, position);
                startActivity(ViewBigPicActivity.class, params);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refetches the post and its counts. The alreadyLoaded flag keeps
        // this from building the tabs a second time.
        initData();
    }

    public void initData() {
        //主体详情
        Call<ResponseBody> call = RequestUtil.getApi().detailSubject(id);
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // Replaces item with the fresh copy. The try block makes a failure while updating
                // views only print its trace inside the callback.
                item = RequestUtil.getGson().fromJson(result, CommunityModel.ResultListBean.class);
                try {
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateView() {
        // Type 1 shows the author's name and avatar. Any other type shows an anonymous label with
        // the default head image.
        if(item.getType() == 1){
            tv_name.setText(item.getUserName());
            ImageUtil.loadCircleImage(this,iv_head, item.getUserAvatar(),R.mipmap.ic_default_head);
        }else{
            tv_name.setText("匿名用户");
            iv_head.setImageResource(R.mipmap.ic_default_head);
        }

        tv_label.setText(item.getLabelName());
        tv_time.setText(item.getReleaseTime());
        tv_content.setText(item.getContent());
        checkPride();
        // Captions are rebuilt from the base words on every load, so counts never pile up, for
        // example comment count 4 then 5 gives the comment word with 5, not with 45.
        titles[0] = "评论" + item.getCommentCount();
        titles[1] = "转发" + item.getForwardCount();
        titles[2] = "赞" + item.getSupportCount();
        if (!alreadyLoaded) {
            alreadyLoaded = true;
            initFragments();
            initViewPagerTab();
            // Pictures are set only on the first load. A null or empty array leaves the grid with
            // no items.
            if (item.getPictureList() != null && item.getPictureList().length > 0) {
                mAdapter.setDates(Arrays.asList(item.getPictureList()));
            }
        } else {
            // Tabs already exist at this point, so only their captions change.
            resetTopTab();
        }
    }

    private void resetTopTab() {
        // Relies on initViewPagerTab having created one tab per title. Otherwise getTabAt returns
        // null.
        for (int i = 0; i < titles.length; i++) {
            tabs_name.getTabAt(i).setText(titles[i]);
        }
    }

    private void checkPride() {
        // Filled or plain icon depending on whether the current user already liked the post.
        if (item.isSupport()) {
            iv_support.setImageResource(R.mipmap.ic_pride_already);
        } else {
            iv_support.setImageResource(R.mipmap.ic_pride);
        }

    }

    private void initTitle() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("详情", R.color.main_black);
    }
    /**
     * The call order fixes the tab order: comments at index 0, forwards at 1, likes at 2, matching
     * the order of titles. item must already be loaded, because the comment and forward fragments
     * read its uid and user type.
     */
    private void initFragments() {
//评论，转发，赞
        initCommentFragment();
        initFordFragment();
        initSupportFragment();
        // A limit of 3 with three pages keeps every fragment attached while the user switches
        // tabs.
        vp_content.setOffscreenPageLimit(3);
    }
    private void initSupportFragment() {
        suppFragment = new DetailFordSuppFragment();
        Bundle bundle = new Bundle();
        // Type 2 selects the likes list, the same code that support sends when posting a like.
        bundle.putInt("type", 2);
        bundle.putString("id",id);
        suppFragment.setArguments(bundle);
        fragments.add(suppFragment);
    }
    private void initFordFragment() {
        fordFragment = new DetailFordSuppFragment();
        Bundle bundle = new Bundle();
        // Type 3 selects the forwards list, matching the type the forward callback posts.
        bundle.putInt("type", 3);
        bundle.putString("id",id);
        bundle.putString("uid",item.getUid());
        bundle.putInt("userType", item.getUserType());
        fordFragment.setArguments(bundle);
        fragments.add(fordFragment);
    }
    private void initCommentFragment() {
        commentFragment = new DetailCommentFragment();
        Bundle bundle = new Bundle();
        // Tells the comment fragment whether the logged-in user wrote this post.
        if (item.getUid().equals(LoginManager.getUserId())) {
            bundle.putBoolean("isOwner", true);
        } else {
            bundle.putBoolean("isOwner", false);
        }
        bundle.putString("id",id);
        bundle.putString("uid",item.getUid());
        bundle.putInt("userType", item.getUserType());
        commentFragment.setArguments(bundle);
        fragments.add(commentFragment);
    }
    private void initViewPagerTab() {
        vp_content.setOffscreenPageLimit(3);
        vp_content.setCurrentItem(position);
        // Pages come from fragments in the order initFragments added them.
        pagerAdapter = new FmPagerAdapter(fragments, getSupportFragmentManager());
        vp_content.setAdapter(pagerAdapter);
        // Adds one empty tab per title, then links the tabs to the pager without auto-refresh. The
        // captions are therefore written by hand below and in resetTopTab.
        for (int i = 0; i < titles.length; i++) {
            tabs_name.addTab(tabs_name.newTab());
        }
        tabs_name.setupWithViewPager(vp_content, false);

        // Selects the starting tab and writes each caption with its count.
        for (int i = 0; i < titles.length; i++) {
            tabs_name.getTabAt(position).select();
            tabs_name.getTabAt(i).setText(titles[i]);
        }

    }

    /**
     * Sets the tab that is first shown. It is only read when the pager is built on the first load.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Handlers that need the post return early while item is still null, that is, before the
        // first response.
        switch (v.getId()){
            case R.id.iv_head:
                if (item == null) return;
                // Only non-anonymous posts (type 1) open the author's profile page.
                if(item.getType() == 1){
                    PersonalPageActivity.startActivity(this,item.getUid(),item.getUserType());
                }
                break;
            case R.id.iv_more:
                if (item == null) return;
                // The post's author is offered delete and everyone else report. The popup's click
                // handler repeats the same owner check to choose which one runs.
                String more = item.getUid().equals(LoginManager.getUserId()) ? "删除":"举报";
                MorePopWindow morePop = new MorePopWindow(this,more);
                morePop.setOnClickListener(new MorePopWindow.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        if (item.getUid().equals(LoginManager.getUserId())) {
                            delete(item);
                        } else {
                            ReportActivity.startActivity(DetailActivity.this, item.getId());
                        }
                    }

                });

                morePop.showPopupWindow(v);
                break;
            case R.id.ll_comment:
                showEditor();
                break;
            case R.id.tv_send:
                if (item == null) return;
                // An empty input only shows a hint toast and sends nothing.
                if (TextUtils.isEmpty(getText(et_comment))) {
                    ToasterUtil.info("请输入评论内容");
                    return;
                }
                commonet(getText(et_comment), item.getId());
                break;

            case R.id.ll_support:
                if (item == null) return;
                support(item.getId());
                break;

            case R.id.ll_ford:
                if (item == null) return;
                ford(item.getId());
                break;

        }
    }
    /**
     * Swaps the bottom action bar for the input row and opens the keyboard on it.
     */
    public void showEditor() {
        et_comment.setHint("写评论......");
        ll_edit_comment.setVisibility(View.VISIBLE);
        KeyboardUtils.showSoftInput(et_comment);
        ll_bottom.setVisibility(View.GONE);

    }

    /**
     * Reverses showEditor and clears the typed text, so the next comment starts empty.
     */
    public void slideEditor() {
        et_comment.setText("");
        et_comment.setHint("写评论......");
        ll_edit_comment.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.VISIBLE);

    }
    /**
     * The comment text is sent as "content". Type 1 marks the request as a comment.
     */
    private void commonet(String content, String subjectId) {
        //评论：subjectId主体id,content评论内容,type (1评论，2点赞
        JsonObject info = new JsonObject();
        info.addProperty("content", content);
        info.addProperty("subjectId", subjectId);
        info.addProperty("type", 1);

        // Comment, like and forward share this endpoint. Only the type field and the extra content
        // field differ.
        Call<ResponseBody> call = RequestUtil.getApi().commentSuppFord(RequestUtil.bulidRequestBody(info));
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    CommentModel.Comment comment = RequestUtil.getGson().fromJson(result, CommentModel.Comment.class);
                    ToasterUtil.info("评论成功");
                    // Puts the new comment at the head of the fragment's list, so it shows first
                    // without refetching the list. The empty placeholder is hidden because the
                    // list now has at least one entry.
                    commentFragment.list.add(0, comment);
                    commentFragment.mAdapter.setDates(commentFragment.list);
                    commentFragment.rv_list.setVisibility(View.VISIBLE);
                    commentFragment.ll_empty.setVisibility(View.GONE);
                    slideEditor();
                    // Refetches the post so the comment count in the first tab caption goes up.
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * After deletion the detail screen closes, because the post no longer exists.
     */
    private void delete(CommunityModel.ResultListBean item) {
        Call<ResponseBody> call = RequestUtil.getApi().deleteSubject(item.getId());
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("删除成功");
                finish();
            }
        });
    }
    /**
     * Posts a like with type 2, then asks the likes tab to reload and refetches the post for the
     * new icon and count.
     */
    private void support(String subjectId) {
        JsonObject info = new JsonObject();
        info.addProperty("subjectId", subjectId);
        info.addProperty("type", 2);

        Call<ResponseBody> call = RequestUtil.getApi().commentSuppFord(RequestUtil.bulidRequestBody(info));
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if(suppFragment!=null) {
                    suppFragment.initData(1, true);
                }
                initData();
            }
        });
    }
    /**
     * Opens the share board. The forward is only recorded on the server when the share helper
     * calls back.
     */
    private void ford(String subjectId) {
        initShareAction(subjectId);
        share();
    }
    ShareAction mShareAction;
    private void initShareAction(String subjectId) {

        // The callback posts a type 3 action for the subject, then refreshes the forwards tab and
        // the post counts.
        mShareAction = ShareActionUtil.getShareXCX(this, "https://share.example/",id,new ShareActionUtil.CallBack() {
            @Override
            public void callBack() {
                //主体转发：subjectId主体id,type   (3转发
                JsonObject info = new JsonObject();
                info.addProperty("subjectId", subjectId);
                info.addProperty("type",3);

                Call<ResponseBody> call = RequestUtil.getApi().commentSuppFord(RequestUtil.bulidRequestBody(info));
                RequestUtil.postRequest(DetailActivity.this, call, new PostCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if(fordFragment!=null){
                            fordFragment.freshData();
                        }
                        initData();
                    }
                });
            }
        });
    }
    /**
     * Needs mShareAction set by initShareAction first. ford always does this right before calling
     * share.
     */
    public void share() {
        ShareBoardConfig config = new ShareBoardConfig();
        // Share menu items are drawn without a background shape.
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);
    }

}
