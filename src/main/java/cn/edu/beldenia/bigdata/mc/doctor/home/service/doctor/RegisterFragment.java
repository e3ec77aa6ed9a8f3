/*
 * Shows one paged list of services. It fetches page one whenever the fragment resumes, on
 * pull-to-refresh and after the publish screen returns, and fetches further pages on load-more.
 * The serviceType argument picks which backend list is requested and is also passed to the adapter
 * and the publish screen. The fragment and the adapter share one list object: initData clears and
 * fills it on refresh, and the adapter appends to it on load-more. That is why the row index used
 * by the item click matches the adapter's rows.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.add.PublishRegisterActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.edit.EditRegisterActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class RegisterFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener,
        RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {

    private BaseProtocolActivity mActivity;
    private RefreshRecyclerView rv_list;
    private ServiceAdapter mAdapter;
    /**
     * Last page requested. loadOnePage resets it to 1, and it is raised before each load-more
     * request, with no step back if that request fails.
     */
    private int page = 1;
    private LinearLayout icl_empty;
    private Map<String, Object> map;
    /**
     * Items from the most recent response only. loadMorePage checks whether it is empty to decide
     * whether another page may exist.
     */
    private List<ServiceModel.DataBean> dataBean;
    /**
     * Same object the adapter uses as its data, so changes here show once the adapter is notified.
     */
    private List<ServiceModel.DataBean> list;
    private TextView tv_publish_sevice;
    /**
     * Kept when no arguments are set. If arguments exist but lack the serviceType key, getInt
     * yields 0 instead.
     */
    private int seviceType = ServiceType.SERVICE_AGENCY;
    public static final int REQUEST_CODE_1001 = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_refresh_recyclerview, null);
        getArgs();
        findIds(rootView);
        initViews();
        return rootView;
    }

    private void getArgs() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            seviceType = bundle.getInt("serviceType");
        }

    }

    private void findIds(View view) {
        icl_empty = view.findViewById(R.id.icl_empty);
        rv_list = view.findViewById(R.id.rv_list);
        tv_publish_sevice = view.findViewById(R.id.tv_publish_sevice);
        tv_publish_sevice.setVisibility(View.VISIBLE);
        tv_publish_sevice.setOnClickListener(this);
    }

    private void initViews() {
        initListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnePage();
    }

    // 异步初始化数据
    private void loadOnePage() {
        // The fetch runs one second later on this thread's looper. The refresh indicator is
        // stopped right after the request is sent, not when its response arrives.
        new Handler().postDelayed(() -> {
            try {
                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);
        // Runs at once, ahead of the delayed fetch.
        page = 1;
    }

    @Override
    public void onRefresh() {
        loadOnePage();
    }

    @Override
    public void onLoadMore() {
        loadMorePage();
    }

    private void loadMorePage() {
        new Handler().postDelayed(() -> {
            // Example: page 1 returns 10 items, page 2 returns 3 and they are appended, page 3
            // returns 0 and appends nothing. The next load-more sees that empty last page and only
            // shows the toast.
            if (!dataBean.isEmpty()) {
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_sevice:
                Intent intent = new Intent(mActivity, PublishRegisterActivity.class);
                intent.putExtra("seviceType", seviceType);
                startActivityForResult(intent,REQUEST_CODE_1001);
                break;
        }
    }

    /**
     * 初始化变量
     */
    private void initListView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mLayoutManager);
        list = new ArrayList<>();
        dataBean = new ArrayList<>();
        mAdapter = new ServiceAdapter(mActivity, list,seviceType);
        rv_list.setAdapter(mAdapter);
        rv_list.setRefreshAndLoadMoreListener(this);
        // position indexes list directly, which works because list is the adapter's own data.
        mAdapter.setOnItemListener((viewHolder, item, position) ->
                EditRegisterActivity.startActivity(mActivity,list.get(position).getId()));
    }

    /**
     * isRefresh == true replaces the whole list with this page. false appends the page to the
     * adapter. Pages hold 10 items.
     */
    private void initData(int pageindex, boolean isRefresh) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageIndex",pageindex);
        jsonObject.addProperty("pageSize", 10);
        Call<ResponseBody> call = null;
        // The register type reads offlineSitList. Every other type, including the default agency
        // type, reads doctorAgentList.
        if (seviceType==ServiceType.SERVICE_REGISTER){
            call = RequestUtil.getApi().offlineSitList(RequestUtil.bulidRequestBody(jsonObject));
        }else {
            call = RequestUtil.getApi().doctorAgentList(RequestUtil.bulidRequestBody(jsonObject));
        }
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String response) {
                // A null body leaves the list and the empty view as they are.
                if (response == null) {return;}
                try {
                    ServiceModel allmodel = RequestUtil.getGson().fromJson(response, ServiceModel.class);
                    if (allmodel != null && allmodel.getList() != null) {//说明有数据
                        // A missing model or a missing list counts as an empty page.
                        dataBean = allmodel.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }
                    if (isRefresh) {
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.GONE);
                        } else {
                            // An empty first page clears the old rows and shows the empty view.
                            list.clear();
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The adapter appends into the shared list itself, so nothing is added to
                        // list here.
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so returning from the publish screen always reloads page
        // one.
        if(requestCode==REQUEST_CODE_1001){
            //刷新
            loadOnePage();
        }
    }
}
