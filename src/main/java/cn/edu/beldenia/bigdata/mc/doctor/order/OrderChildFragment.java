/*
 * Shows one tab's orders as a paged, refreshable list, filtered by the state code from its
 * arguments. onCreateView reads the arguments and builds the adapter on the shared list, and
 * onResume loads page 1. Pull-to-refresh reloads page 1 and load-more fetches the next page, each
 * after a one-second delay. initData posts the page index, page size 10 and a state filter, then
 * either replaces the rows or appends the page. Tapping a row opens a detail screen chosen by the
 * row's product type.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class OrderChildFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener {

    /**
     * The same list object the adapter holds, so initData's clear and addAll followed by a notify
     * change what is shown.
     */
    private List<OrderModel.ResultListBean> list;
    private LinearLayout icl_empty;
    private BaseProtocolActivity mActivity;
    private OrderAdapter mAdapter;
    private RefreshRecyclerView rv_list;

    private Map<String, Object> map;
    /**
     * 1-based page index, sent as pageIndex.
     */
    private int page = 1;
    private List<OrderModel.ResultListBean> dataBean;

    /**
     * Stays 0 when the fragment has no arguments; the filter then asks for state 0 only.
     */
    private int state = 0;
    private String stateStr;
    private Dialog dialog;

    private void getArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            state = bundle.getInt("state");
            stateStr = bundle.getString("stateStr");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_refresh_recyclerview, null);


        // Arguments must be read before initViews, because initList passes stateStr to the adapter
        // as the label every row shows.
        getArgs();

        findIds(view);
        initViews();

        return view;
    }

    private void findIds(View view) {
        icl_empty = view.findViewById(R.id.icl_empty);
        rv_list = view.findViewById(R.id.rv_list);
    }

    private void initViews() {
        initList();
    }

    /**
     * Reloads page 1 on every resume, replacing the rows, so changes made in a detail screen show
     * on return; paging starts over there too.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        initData(1, true);
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        mAdapter = new OrderAdapter(mActivity, list, stateStr);
        rv_list.setAdapter(mAdapter);

        mAdapter.setOnItemListener((holder, bean, position) -> {

            // Looks the item up in list, the adapter's own data, at the tapped position.
            OrderModel.ResultListBean mBean = list.get(position);

            if (mBean == null) {
                return;
            }
            // The product type picks the detail screen; any type not matched here falls through to
            // the register screen.
            if (mBean.getProdType() == ServiceType.SERVICE_AGENCY) {
                // 代办服务
                OrderAgencyDetailActivity.startActivity(mActivity, mBean.getId());
            } else if (mBean.getProdType() == ServiceType.SERVICE_ACCOMPANY || mBean.getProdType() == ServiceType.SERVICE_NURSING) {
                // 护理服务
                OrderNurDetailActivity.startActivity(mActivity,mBean.getId());
            } else if (mBean.getProdType() == ServiceType.SERVICE_GRAB) {
                // 抢单服务
                OrderGrabDetailActivity.startActivity(mActivity, mBean.getId());
            } else {
                // 挂号服务
                OrderRegisterActivity.startActivity(mActivity,mBean.getId());
            }
        });

        rv_list.setRefreshAndLoadMoreListener(this);
    }


    @Override
    public void onRefresh() {
        freshData();
    }

    private void freshData() {
        // The reload runs a second later, but page is reset to 1 at once.
        new Handler().postDelayed(() -> {
            try {

                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called once initData has sent the request, not when the reply arrives.
            rv_list.setReFreshComplete();
        }, 1000L);
        page = 1;
    }

    /**
     * dataBean holds the last page fetched, and an empty one (or none yet) means no more data. With pageSize 10,
     * a final page of 3 items still lets one more load run; it returns empty, and the next attempt
     * shows the toast.
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            if (dataBean != null && !dataBean.isEmpty()) {
                MyLogUtil.e("加载更多", "加载");
                try {
                    // page advances before the request and stays advanced whatever the reply, so
                    // the next load asks for the index after it.
                    page++;
                    initData(page, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            // Stops the loading indicator after the delay, whether or not a request was sent.
            rv_list.setLoadMoreComplete();
        }, 1000);
    }



    /**
     * When isRefresh is true the rows are replaced (used for page 1); when it is false the page
     * is appended. For example, state 2 queries [2, 8] and state 6 queries [6, 5].
     */
    private void initData(int p, boolean isRefresh) {

        JsonObject json = new JsonObject();
        json.addProperty("pageIndex", p);
        json.addProperty("pageSize", 10);
        JsonObject filter = new JsonObject();
        JsonArray array = new JsonArray();
        array.add(state);
        // Extra codes are added so that accepted orders (8, labelled 开始服务 in the detail screen)
        // stay under the 待服务 tab and refunding ones (5, 退款中) stay under 已退款.
        if (state == 2) {
            array.add(8);
        }
        if (state == 6) {
            array.add(5);
        }
        JsonArray type = new JsonArray();
        filter.add("state", array);
        json.add("filter", filter);

        Call<ResponseBody> call = RequestUtil.getApi().docOrderList(RequestUtil.bulidRequestBody(json));

        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }

                try {
                    OrderModel mListBean = RequestUtil.getGson().fromJson(result, OrderModel.class);
                    if (mListBean != null && mListBean.getList() != null) {
                        // A reply with no list becomes an empty page. This clears the rows on
                        // refresh and makes onLoadMore stop.
                        dataBean = mListBean.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }

                    if (isRefresh) {
                        // An empty result clears the rows and shows the empty view.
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
                        // Appending leaves the empty view as it was.
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
