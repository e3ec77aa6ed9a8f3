/*
 * Loads the reply list for the ReplyAdapter a page at a time by posting pageIndex and pageSize 10
 * to the replyMine API. Refreshing (on resume or pull-to-refresh) asks for page 1 and replaces the
 * shared `list`. Loading more asks for page+1 and appends. The adapter holds the same `list`
 * object, so every change made here is what it draws. `dataBean` holds only the latest response,
 * and onLoadMore reads it to decide whether another page may exist.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.myPub;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ReplyFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {
    private LinearLayout icl_empty;
    private RefreshRecyclerView rv_list;
    private BaseProtocolActivity mActivity;
    private ReplyAdapter mAdapter;
    /**
     * The same list instance given to mAdapter. Keep edits in place; replacing it would disconnect
     * the adapter.
     */
    private List<ReplyMineModel.ResultListBean> list;
    /**
     * Rows from the most recent response only, not everything shown. It stays null until the first
     * response is parsed.
     */
    private List<ReplyMineModel.ResultListBean> dataBean;
    /**
     * Page number of the latest load-more request; refresh puts it back to 1.
     */
    private int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View mView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_refresh_recyclerview, null);
        findIds(mView);
        initViews();
        return mView;
    }

    private void findIds(View mView) {
        icl_empty = (LinearLayout) mView.findViewById(R.id.icl_empty);
        rv_list = (RefreshRecyclerView) mView.findViewById(R.id.rv_list);

    }

    private void initViews() {
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment reloads from page 1, so rows added by load-more are
        // dropped.
        page = 1;
        initData(1, true);
    }

    /**
     * 初始化ListView控件
     */
    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        mAdapter = new ReplyAdapter(mActivity, list);
        rv_list.setAdapter(mAdapter);
        // Looks up `list`, the adapter's own data, so the adapter position indexes straight into
        // it.
        mAdapter.setOnItemCListenerParent((vh, o, position) -> {
            ReplyMineModel.ResultListBean dataBean = list.get(position);
            if (dataBean == null) {
                return;
            }
            DetailActivity.startActivity(mActivity,dataBean.getSubjectId());

        });
        rv_list.setRefreshAndLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        freshData();
    }

    /**
     * page is reset at once, while the request waits 1 s. The spinner stops as soon as the request
     * is sent, not when its response arrives.
     */
    private void freshData() {
        new Handler().postDelayed(() -> {
            try {
                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();

        }, 1000);
        page = 1;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            // Example: page 1 returned 10 rows, so page becomes 2 and pageIndex 2 is requested. If
            // page 2 returned none, dataBean is empty and the next pull shows "暂无更多数据" (no more
            // data) instead of asking for page 3.
            if (dataBean != null && !dataBean.isEmpty()) {
                MyLogUtil.e("加载更多", "加载");
                try {
                    page++;
                    initData(page, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    private void initData(int page, boolean isRefresh) {
        JsonObject json = new JsonObject();
        json.addProperty("pageIndex", page);
        json.addProperty("pageSize", 10);
        Call<ResponseBody> call = RequestUtil.getApi().replyMine(RequestUtil.bulidRequestBody(json));
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String pResult) {
                // A null body leaves the list, the views and dataBean unchanged.
                if (pResult == null) {
                    return;
                }

                try {
                    ReplyMineModel replyMineModel = RequestUtil.getGson().fromJson(pResult, ReplyMineModel.class);
                    // A missing model or list is treated as an empty page, so dataBean is never
                    // null after a parsed response.
                    if (replyMineModel != null && replyMineModel.getList() != null) {

                        dataBean = replyMineModel.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }

                    if (isRefresh) {
                        // An empty refresh keeps the old rows in `list` but hides the list behind
                        // the empty view.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            rv_list.setVisibility(View.VISIBLE);
                            icl_empty.setVisibility(View.GONE);
                        } else {
                            icl_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    } else {
                        // Load-more appends even an empty page. page is not rolled back, and the
                        // empty dataBean then blocks further load-more until the next refresh.
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                } catch (Exception e) {
                    // Parse or view errors are only logged, so a bad response leaves the screen as
                    // it was.
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

    }
}
