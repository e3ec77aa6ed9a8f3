/*
 * Shows every reply under one comment and lets the user post a new reply, either to that comment
 * or to a reply they tapped. Loading and posting each send a JSON body through RequestUtil and
 * handle the result in a PostCallBack. The screen reloads page 1 and replaces the shared list on
 * resume and on pull-to-refresh; load-more raises the page and appends. The list is changed in
 * place and then the adapter is told to redraw. commentId holds the target of the next post, while
 * oldCommentId keeps the comment the screen was opened for, which is used for loading and for
 * resetting the target.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.InputUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DetailReplyActivity extends BaseProtocolActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener,View.OnClickListener {
    /**
     * Launches the screen with the comment to list in the "commentId" extra and the post that new
     * replies belong to in the "id" extra.
     */
    public static void startActivity(Activity mContext, String id, String subjectId) {
        Intent intent = new Intent(mContext, DetailReplyActivity.class);
        intent.putExtra("commentId", id);
        intent.putExtra("id", subjectId);
        mContext.startActivity(intent);
    }
    private LinearLayout ll_empty;
    private EditText et_comment;
    private RefreshRecyclerView rv_list;
    private DetailCommentReplyAdapter mAdapter;
    private List<CommentReplyModel.Reply> list;
    /**
     * Target of the next post; a tapped reply overwrites it, and a successful post sets it back to
     * oldCommentId.
     */
    private String commentId;
    private String oldCommentId;
    private String  id;
    private int page=1;//当前的加载更多页面
    /**
     * The page from the latest response; it is null until the first success and an empty list when
     * the server sends no list. Load-more only goes on while it is non-empty.
     */
    private List<CommentReplyModel.Reply> dataBean;

    public DetailReplyActivity() {
        super(R.layout.activity_detail_reply);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        commentId = intent.getStringExtra("commentId");
        oldCommentId=commentId;
        id = intent.getStringExtra("id");
    }

    @Override
    public void findIds() {
        ll_empty=findViewById(R.id.ll_empty);
        rv_list=findViewById(R.id.rv_list);
        et_comment=findViewById(R.id.et_comment);
        findViewById(R.id.tv_send).setOnClickListener(this);

    }

    @Override
    public void initViews() {
        initTitle();
        initListView();
    }
    private void initTitle() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("全部回复", R.color.main_black);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and replaces the whole list, so paging restarts there too.
        page=1;
        initData(1,true);
    }
    private void initListView() {

        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mLinearLayoutManager);
        list = new ArrayList<>();
        mAdapter = new DetailCommentReplyAdapter(this, list);
        rv_list.setAdapter(mAdapter);
        // Tapping a row does not open anything; it makes that reply the target of the next post
        // and shows the author's name in the input hint.
        mAdapter.setOnItemCListenerParent((holder, object, position) -> {
            CommentReplyModel.Reply  mode=list.get(position);
            if (mode == null) {
                return;
            }
            commentId=mode.getCommentId();
            et_comment.setHint("回复"+mode.getUserName());
            et_comment.findFocus();
        });
        rv_list.setRefreshAndLoadMoreListener(this);
    }
    @Override
    public void onRefresh() {
        freshData();
    }
    private void freshData() {
        // The reload runs one second later, and the refresh spinner is stopped afterwards even if
        // initData throws.
        new Handler().postDelayed(() -> {
            try {
                initData( 1,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);
        // This runs at once, before the delayed reload, so a load-more in that second would
        // request page 2.
        page=1;
    }
    @Override
    public void onLoadMore() {
        // The last response decides whether to page further. For example, if page 1 returned 10
        // replies, page becomes 2 and page 2 is requested; if page 2 returned none, the next
        // attempt shows a toast and page stays at 2.
        new Handler().postDelayed(() -> {
            if (dataBean != null && !dataBean.isEmpty()) {
                MyLogUtil.e("加载更多","加载");
                try {
                    page++;
                    initData( page,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToasterUtil.info("暂无更多数据");
            }

            // Runs on both branches, so the load-more footer never stays spinning.
            rv_list.setLoadMoreComplete();
        }, 1000);

    }
    /**
     * Formats the device's current local time with the pattern yyyy-MM-dd HH:mm:ss and is called
     * once per request.
     */
    public String  getCurrentTime(){
        Date date=new Date();
        SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        return format.format(date);
    }
    /**
     * 获取数据
     */
    private void initData(int pageIndex, boolean isRefresh) {
        // Builds {"pageIndex":n,"pageSize":10,"filter":{"commentId":…,"time":…}}, so each page
        // holds at most 10 replies.
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("pageIndex",pageIndex);
        jsonObject.addProperty("pageSize",10);
        JsonObject  filter=new JsonObject();
        // Always the comment this screen was opened for; a tapped reply only changes where the
        // next post goes.
        filter.addProperty("commentId",oldCommentId);
        filter.addProperty("time", getCurrentTime());
        jsonObject.add("filter",filter);
        Call<ResponseBody> call = RequestUtil.getApi().commentMore(RequestUtil.bulidRequestBody(jsonObject));//创建request请求
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                // A null body leaves both list and dataBean untouched.
                if (data == null) {
                    return;
                }
                try {
                    CommentReplyModel model = RequestUtil.getGson().fromJson(data, CommentReplyModel.class);
                    // A missing model or list is turned into an empty page, so the checks below
                    // and in onLoadMore never see null after a success.
                    if (model!=null &&model.getList()!=null) {
                        dataBean=model.getList();
                    }else {
                        dataBean=new ArrayList<>();
                    }
                    if (isRefresh) {
                        // An empty refresh only swaps in the empty view; the list keeps its
                        // earlier entries but is hidden.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            rv_list.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    } else {
                        // Load-more hands the page to the adapter to append; an empty page appends
                        // nothing.
                        mAdapter.addRLoadMOreData(dataBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.tv_send){
            // Blank input stops with a prompt, and no request is sent.
            if (TextUtils.isEmpty(getText(et_comment))){
                ToasterUtil.info("请输入评论内容");
                return;
            }
            commonet(getText(et_comment),id);
        }
    }
    /**
     * Sends content, subjectId, type 1 and the current reply target; commentId may be the opened
     * comment or a tapped reply's commentId.
     */
    private void commonet(String content, String subjectId) {
        JsonObject object=new JsonObject();

        object.addProperty("content",content);
        object.addProperty("subjectId",subjectId);
        object.addProperty("type",1);
        object.addProperty("commentId",commentId);

        Call<ResponseBody> call = RequestUtil.getApi().commentSuppFord(RequestUtil.bulidRequestBody(object));//创建request请求
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The response is read as one Reply, which is put at the top of the list so it
                    // shows at once without a reload.
                    CommentReplyModel.Reply  model = RequestUtil.getGson().fromJson(data, CommentReplyModel.Reply.class);
                    ToasterUtil.info("评论成功");
                    et_comment.setText("");
                    et_comment.setHint("回复评论");
                    list.add(0, model);
                    mAdapter.setDates(list);
                    // Resets the target so the next post goes to the opened comment again,
                    // matching the hint reset above.
                    commentId=oldCommentId;
                    rv_list.setVisibility(View.VISIBLE);
                    ll_empty.setVisibility(View.GONE);
                    //隐藏软键盘
                    InputUtil.hideKeyBord(DetailReplyActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
