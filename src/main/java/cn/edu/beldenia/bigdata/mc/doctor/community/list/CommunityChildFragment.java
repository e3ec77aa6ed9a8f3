package cn.edu.beldenia.bigdata.mc.doctor.community.list;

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
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.community.detail.DetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表页，每页 10 条。参数 isFromCommunity 为 true 时是社区全部帖子；
 * 为 false 时（"我的发布"）只查当前用户的帖子。每次 onResume 从第 1 页重新加载。
 */
public class CommunityChildFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener {
    private BaseProtocolActivity mActivity;
    private LinearLayout icl_empty;
    private RefreshRecyclerView rv_list;
    private CommunityAdapter mAdapter;
    private List<CommunityModel.ResultListBean> list;
    private List<CommunityModel.ResultListBean> dataBean;
    private int page = 1;
    private boolean isFromCommunity = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromCommunity = bundle.getBoolean("isFromCommunity", true);
        }
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_refresh_recyclerview, null);
        icl_empty = (LinearLayout) view.findViewById(R.id.icl_empty);
        rv_list = (RefreshRecyclerView) view.findViewById(R.id.rv_list);
        initListView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    /**
     * 从第 1 页重新加载
     */
    public void reload() {
        page = 1;
        initData(1, true);
    }

    private void initListView() {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        list = new ArrayList<>();
        mAdapter = new CommunityAdapter(mActivity, list);
        rv_list.setAdapter(mAdapter);
        mAdapter.setOnItemCListenerParent((holder, model, position) -> {
            CommunityModel.ResultListBean item = list.get(position);
            if (item != null) {
                DetailActivity.startActivity(mActivity, item.getId());
            }
        });
        rv_list.setRefreshAndLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(() -> {
            reload();
            rv_list.setReFreshComplete();
        }, 1000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            // 上一页为空（或还没有收到任何一页）时不再加载
            if (dataBean != null && !dataBean.isEmpty()) {
                page++;
                initData(page, false);
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    /**
     * isRefresh 为 true 时替换列表（空则显示空视图），否则追加
     */
    private void initData(int pageIndex, boolean isRefresh) {
        JsonObject body = new JsonObject();
        body.addProperty("pageIndex", pageIndex);
        body.addProperty("pageSize", 10);
        JsonObject filter = new JsonObject();
        if (!isFromCommunity) {
            //我的发布
            filter.addProperty("uid", LoginManager.getUserId());
            filter.addProperty("userType", LoginManager.getLoginType());
        }
        body.add("filter", filter);
        RequestUtil.postRequest(mActivity, RequestUtil.getApi().querySubject(RequestUtil.bulidRequestBody(body)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) return;
                try {
                    CommunityModel model = RequestUtil.getGson().fromJson(result, CommunityModel.class);
                    dataBean = model == null || model.getList() == null ? new ArrayList<>() : model.getList();
                    if (isRefresh) {
                        list.clear();
                        list.addAll(dataBean);
                        mAdapter.addReFreshData();
                        rv_list.setVisibility(dataBean.isEmpty() ? View.GONE : View.VISIBLE);
                        icl_empty.setVisibility(dataBean.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
