/*
 * Shows one tab's inquiry orders, filtered by a single state code, with pull-to-refresh and
 * load-more. The state code is also kept in the arguments, so a re-created fragment filters the
 * same way. onResume and onRefresh call refreshLoadData, which waits one second, requests page 1
 * and replaces the rows. onLoadMore waits one second and requests the next page only if the last
 * response had rows, appending them. list is shared with the adapter, and dataBean holds the last
 * page received.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.inquisition;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class InquistionFragment extends BaseHomeFragment implements RefreshRecyclerView.OnRefreshAndLoadMoreListener {

    private LinearLayout icl_empty;
    private RefreshRecyclerView rv_list;
    private int page = 1;
    private BaseProtocolActivity mActivity;
    private InquistionAdapter mAdapter;
    private List<InquistionModel.ResultListBean> list;
    private int visitPayState;
    private List<InquistionModel.ResultListBean> dataBean;


    /**
     * Used by the fragment manager when it re-creates the page; the state comes from the arguments.
     */
    public InquistionFragment() {
    }

    @SuppressLint("ValidFragment")
    public InquistionFragment(int state) {
        // Stored both in the field and in the arguments; onCreateView reads the arguments copy.
        this.visitPayState = state;
        Bundle arguments = new Bundle();
        arguments.putInt("state", state);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = mBaseActivity;
        // Re-read here so the field is also correct after the no-argument constructor was used.
        visitPayState = getArguments().getInt("state");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_refresh_recyclerview, null);
        findIds(view);
        initViews();
        return view;

    }

    private void findIds(View view) {

        rv_list = view.findViewById(R.id.rv_list);
        icl_empty = view.findViewById(R.id.icl_empty);
    }

    private void initViews() {

        // A new list on each view creation; the adapter is given this same reference, so later
        // edits here are what it displays.
        list = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        mAdapter = new InquistionAdapter(mActivity, list,visitPayState);
        // Gives the adapter a way to trigger a page-1 reload.
        mAdapter.setRefreshListener(new InquistionAdapter.refreshListener() {
            @Override
            public void refresh() {
                refreshLoadData();
            }
        });
        rv_list.setAdapter(mAdapter);
        rv_list.setRefreshAndLoadMoreListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshLoadData();
    }

    /**
     * Posts {"pageIndex": page, "pageSize": 10, "filter": {"state": [visitPayState]}}; e.g. page 2
     * of state 3 sends pageIndex 2 and state [3].
     */
    private void initData(int page,boolean isRefresh) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageIndex",page);
        jsonObject.addProperty("pageSize",10);
        JsonArray array = new JsonArray();
        array.add(visitPayState);
        JsonObject filter = new JsonObject();
        filter.add("state",array);
        jsonObject.add("filter",filter);
        RequestUtil.postRequest(mActivity, RequestUtil.getApi().inquiryOrder(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                if (json == null) return;
                try {
                    InquistionModel model = RequestUtil.getGson().fromJson(json, InquistionModel.class);
                    // A missing model or list counts as an empty page, which later stops
                    // load-more.
                    if(model!=null&&model.getList()!=null){
                        dataBean = model.getList();

                    }else {
                        dataBean = new ArrayList<>();
                    }

                    // A refresh replaces the rows. An empty first page drops the old rows and
                    // shows the empty view.
                    if (isRefresh) {
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.GONE);
                        } else {
                            list.clear();
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.VISIBLE);
                        }


                    } else {
                        // A load-more page is appended as received, even when empty, and the empty
                        // view is left unchanged.
                        mAdapter.addRLoadMOreData(dataBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onRefresh() {
        refreshLoadData();
    }

    public void refreshLoadData() {
        // The complete call runs right after the request is posted, not when its response arrives.
        new Handler().postDelayed(() -> {
            initData(1,true);
            rv_list.setReFreshComplete();
        }, 1000);

        // page is reset at once, before the delayed request runs, so a load-more after this
        // continues from page 2.
        this.page = 1;
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    private void loadMoreData() {

        new Handler().postDelayed(() -> {

            // Decides from the previous response: if page 1 returned 10 rows, page becomes 2 and
            // page 2 is requested. If the last response was empty, a "no more data" toast shows
            // and page stays. page is advanced before the request, so a failed request still moves
            // it forward.
            if (dataBean != null && !dataBean.isEmpty()) {
                page++;
                initData(page,false);
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            rv_list.setLoadMoreComplete();
        }, 1000);

    }



}
