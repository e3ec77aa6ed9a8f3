/*
 * Shows one user's posts as a paged list. The list reloads from page 1 on every resume and on
 * pull-to-refresh, and grows one page at a time on load-more. The user id and user type arrive as
 * intent extras written by startActivity, and every query sends them as its filter. initData is
 * the single request path: refresh calls replace the list contents, and load-more calls hand the
 * new page to the adapter. The last page received is kept in dataBean so the next load-more can
 * decide whether to ask for more. Tapping an item opens its detail screen by id.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.community.list.CommunityModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PersonalPageActivity extends BaseProtocolActivity
        implements
        SwipeRefreshLayout.OnRefreshListener,
        RefreshRecyclerView.OnRefreshAndLoadMoreListener
{

    private RefreshRecyclerView rv_list;
    private CommunityAdapter mAdapter;
    /**
     * Backing list passed to the adapter at creation; refreshes clear and refill it in place
     * rather than replacing the reference.
     */
    private List<CommunityModel.ResultListBean> list;
    /**
     * Items from the most recent response, or an empty list when the response or its list was
     * null; onLoadMore only requests another page while this is non-empty.
     */
    private List<CommunityModel.ResultListBean> dataBean;

    /**
     * Page number of the last load-more request; reset to 1 on resume and refresh, and incremented
     * before each load-more request.
     */
    private int page = 1;

    private String uid;
    private int userType;

    private LinearLayout ll_empty;

    public PersonalPageActivity()
    {
        super(R.layout.activity_refresh_recycleview);
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");
        // When the extra is missing, userType falls back to the doctor type.
        userType = intent.getIntExtra("userType",DocNurType.TYPE_DOC);
    }

    /**
     * Callers must pass the uid and userType that getIntentData reads back under the same extra
     * keys.
     */
    public static void startActivity(Activity activity,
                                     String uid,
                                     int userType) {
        Intent intent = new Intent(activity, PersonalPageActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("userType",userType);
        activity.startActivity(intent);
    }

    @Override
    public void findIds()
    {
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rv_list = (RefreshRecyclerView) findViewById(R.id.rv_list);
    }

    @Override
    public void initViews()
    {
        initTitle();
        initListView();
    }

    private void initTitle()
    {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("他的帖子", R.color.main_black);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting page here means a later load-more continues from page 2 after the list is
        // reloaded on returning to the screen.
        page = 1;
        initData(1,true);
    }

    private void initListView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        list = new ArrayList<>();
        mAdapter = new CommunityAdapter(this,list);
        rv_list.setAdapter(mAdapter);

        mAdapter.setOnItemCListenerParent((holder, model, position) -> {
            // The item is looked up by position in the activity's own list rather than taken from
            // the model argument; null entries are ignored.
            CommunityModel.ResultListBean checkModel = list.get(position);
            if (checkModel == null) {
                return;
            } else {
                DetailActivity.startActivity(PersonalPageActivity.this, checkModel.getId());
            }
        });

        rv_list.setRefreshAndLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        freshData();
    }

    private void freshData() {
        // The reload runs after a one-second delay, and the refresh indicator is stopped in the
        // same callback whether or not initData throws.
        new Handler().postDelayed(() -> {
            try {
                initData(1,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);
        // page is reset at once, before the delayed reload runs.
        page = 1;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            // An empty dataBean, meaning the last page returned nothing, ends paging with a toast
            // instead of a request; a short page, such as 3 of 10 items, still allows one more
            // request.
            if (dataBean != null && !dataBean.isEmpty()) {
                MyLogUtil.e("加载更多","加载");
                try {
                    // page is advanced before the request, so after the initial load the first
                    // load-more asks for pageIndex 2.
                    page++;
                    initData(page,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    /**
     * When isRefresh is true the list is replaced (or the empty view is shown). When it is false,
     * the items are appended through the adapter. pageIndex starts at 1.
     */
    private void initData(int page,boolean isRefresh) {
        JsonObject body = new JsonObject();
        // Each page holds at most 10 items, fixed here.
        body.addProperty("pageIndex",page);
        body.addProperty("pageSize",10);
        JsonObject filter = new JsonObject();
        filter.addProperty("uid",uid);
        filter.addProperty("userType",userType);

        body.add("filter",filter);
        RequestUtil.postRequest(PersonalPageActivity.this,
                RequestUtil.getApi().querySubject(RequestUtil.bulidRequestBody(body)), new PostCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        if(result == null)
                            return;
                        try {
                            CommunityModel responseModel = RequestUtil.getGson().fromJson(result, CommunityModel.class);
                            // A missing response or list is treated as zero items, so the branches
                            // below always see a non-null dataBean.
                            if (responseModel == null || responseModel.getList() == null) {
                                dataBean = new ArrayList<>();
                            } else {
                                dataBean = responseModel.getList();
                            }

                            if (isRefresh) {
                                // On refresh with zero items the empty view is shown and the list
                                // view hidden.
                                if (dataBean.size() == 0) {
                                    ll_empty.setVisibility(View.VISIBLE);
                                    rv_list.setVisibility(View.GONE);
                                } else {
                                    // The list is cleared and refilled before the adapter is told
                                    // to redraw, so the adapter sees only the new page.
                                    list.clear();
                                    list.addAll(dataBean);
                                    mAdapter.addReFreshData();
                                    rv_list.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.GONE);
                                }
                            } else {
                                // Load-more pages are handed to the adapter's append method; this
                                // method does not add them to list itself.
                                mAdapter.addRLoadMOreData(dataBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
