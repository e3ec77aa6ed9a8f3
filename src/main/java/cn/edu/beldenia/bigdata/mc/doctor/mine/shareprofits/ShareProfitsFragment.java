/*
 * A fragment lists share-earnings records for one state code taken from its arguments, fetched
 * from shareEarning ten per page. Resume and pull-to-refresh request page 1 and replace the shown
 * rows. Load-more requests the next page and appends it. list is the same instance handed to
 * ShareProfitsAdapter, so refreshes edit it in place. dataBean holds the most recent page and
 * decides whether another load-more is tried.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.shareprofits;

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
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ShareProfitsFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {

    private BaseProtocolActivity mActivity;
    private RefreshRecyclerView rv_list;
    private LinearLayout icl_empty;
    private ShareProfitsAdapter mAdapter;
    /**
     * Same object the adapter displays; it is cleared and refilled rather than replaced, so the
     * adapter keeps seeing it.
     */
    private List<ShareProfitsModel.ResultListBean> list;
    /**
     * Rows from the latest response only, not the whole list; load-more checks it for emptiness.
     */
    private List<ShareProfitsModel.ResultListBean> dataBean;
    private Map<String, Object> map;
    /**
     * Last page number requested; reset to 1 by resume and refresh and raised by load-more.
     */
    private int page = 1;
    private int state;

    /**
     * getArgs must run before initViews, because initList passes state into the adapter when it is
     * built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_refresh_recyclerview, null);
        getArgs();
        findIds(view);
        initViews();
        return view;
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if(bundle != null){
            state = bundle.getInt("state",0);
        }
    }

    private void findIds(View view) {
        icl_empty = view.findViewById(R.id.icl_empty);
        rv_list = view.findViewById(R.id.rv_list);
    }

    private void initViews() {
        initList();
    }

    /**
     * Reloads page 1 on every resume and resets page, so the next load-more asks for page 2.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData(1,true);
        page = 1;
    }

    @Override
    public void onRefresh() {
        // The request is sent after a one-second delay, and setReFreshComplete runs right after
        // sending it, not after the response.
        new Handler().postDelayed(() -> {
            try {
                initData(1,true);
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
            // Another page is requested only if the previous response had rows. If page 1 returned
            // 10 rows, page becomes 2 and that is requested. An empty previous page shows a toast
            // and sends nothing.
            if (!dataBean.isEmpty()) {
                MyLogUtil.e("加载更多", "加载");
                try {
                    // page is raised before the request, so it advances even if the request then
                    // fails.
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        list = new ArrayList<>();
        dataBean = new ArrayList<>();
        mAdapter = new ShareProfitsAdapter(mActivity, list,state);
        rv_list.setAdapter(mAdapter);
        //滑动监听
        rv_list.setRefreshAndLoadMoreListener(this);
        //单项item
        mAdapter.setOnItemListener((holder1, data, position) -> {

        });
    }

    /**
     * The body is {pageIndex, pageSize: 10, filter: {state}}; isRefresh picks between replacing
     * the rows and appending them.
     */
    private void initData(int mPage, boolean isRefresh) {
        JsonObject params = new JsonObject();
        params.addProperty("pageIndex", mPage);
        params.addProperty("pageSize", 10);
        JsonObject filterObject = new JsonObject();
        filterObject.addProperty("state",state);
        params.add("filter",filterObject);
        Call<ResponseBody> call = RequestUtil.getApi().shareEarning(RequestUtil.bulidRequestBody(params));
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null body leaves both the list and visibility unchanged.
                if (result == null) {
                    return;
                }
                try {
                    ShareProfitsModel shareProfitsModel = RequestUtil.getGson().fromJson(result, ShareProfitsModel.class);
                    // A missing model or list becomes an empty page, so the checks below never see
                    // null.
                    if(shareProfitsModel != null){
                        if(shareProfitsModel.getList() != null){
                            dataBean = shareProfitsModel.getList();
                        }else {
                            dataBean = new ArrayList<>();
                        }
                    }else {
                        dataBean = new ArrayList<>();
                    }
                    // A refresh with rows replaces the contents and shows the list. A refresh with
                    // none shows the empty placeholder and leaves the old rows in list. A
                    // load-more appends even an empty page and keeps the list visible.
                    if (isRefresh) {
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        } else {
                            icl_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    } else {
                        rv_list.setVisibility(View.VISIBLE);
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
