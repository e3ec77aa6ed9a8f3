/*
 * Shows the users tied to one subject as a 6-column avatar grid, filtered by the "type" and "id"
 * arguments, and opens a user's personal page on tap. initData posts a paged request and writes
 * results into the fragment's list, then gives that list to the adapter through setDates, so both
 * share one list. Resume and pull-to-refresh reload page 1; load-more requests the next page while
 * the last page was non-empty. An empty first page shows the empty view instead of the grid.
 */
package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import cn.edu.beldenia.bigdata.mc.doctor.community.PersonalPageActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class DetailFordSuppFragment extends BaseHomeFragment implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {
    private BaseProtocolActivity mActivity;
    private RefreshRecyclerView rv_list;
    private LinearLayout ll_empty;

    private DetailFordSuppAdapter mAdapter;
    private Dialog dialog;

    private Map<String, Object> map;
    /**
     * Created after the adapter and first handed to it by setDates in initData; until then the
     * adapter holds its own empty list.
     */
    private List<SupFordModel.SupFor> list;
    /**
     * Last page from the server, or null before any response; null or empty stops load-more.
     */
    private List<SupFordModel.SupFor> dataBean;
    private int page = 1;
    /**
     * Sent as the "type" filter; stays 0 when no arguments are supplied.
     */
    private int type = 0;
    private String id;
    private String uid;
    private int userType;

    private void getArgs() {
        Bundle args = getArguments();
        // With no arguments the defaults stand: type 0, id null.
        if (args != null) {
            type = args.getInt("type");
            id = args.getString("id");
            uid = args.getString("uid");
            userType = args.getInt("userType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_ford_supp, null);
        getArgs();
        findIds(view);
        initViews();
        return view;
    }

    private void findIds(View view) {
        ll_empty = view.findViewById(R.id.ll_empty);
        rv_list = view.findViewById(R.id.rv_list);


    }

    private void initViews() {
        initListView();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1.
        page = 1;
        initData(1,true);
    }

    /**
     * 初始化列表
     */
    private void initListView() {
        // Six avatars per row.
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity,6);
        rv_list.setLayoutManager(layoutManager);
        //list数据源不能为空，不然添加数据会报错
        mAdapter = new DetailFordSuppAdapter(mActivity);
        rv_list.setAdapter(mAdapter);
        list = new ArrayList<>();
        // Looks up the tapped item in the fragment's list, which matches the adapter's data after
        // setDates has shared it.
        mAdapter.setOnItemListener((holder, data, position) -> {
            PersonalPageActivity.startActivity(mActivity,list.get(position).getUid(),list.get(position).getUserType());
        });
        rv_list.setRefreshAndLoadMoreListener(this);
    }

    @Override
    public void onRefresh() {
        freshData();
    }

    /**
     * 刷新
     */
    public void freshData() {
        // Waits one second, reloads page 1 and then clears the refresh indicator; rv_list is
        // checked for null before the indicator is cleared.
        new Handler().postDelayed(() -> {
            try {
                initData(1,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(rv_list!=null){
                rv_list.setReFreshComplete();
            }
        }, 1000);
        // The counter resets at once, before the delayed request runs.
        page = 1;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            // Example: page 1 gave 10 users, so page 2 is requested and appended; an empty page 2
            // makes the next pull show "no more data".
            if (dataBean != null && !dataBean.isEmpty()) {
                //加载更多的时候才会使用到
                MyLogUtil.e("加载更多", "加载");
                try {
                    // Advanced before the request is sent.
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
     * 请求列表数据，isRefresh 为 true 时替换列表，否则追加
     */
    public void initData(int pageIndex, boolean isRefresh) {
        // Body: {"pageIndex": n, "pageSize": 10, "filter": {"subjectId": id, "type": type}}.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pageIndex", pageIndex);
        jsonObject.addProperty("pageSize", 10);
        JsonObject filter = new JsonObject();
        filter.addProperty("subjectId", id);
        filter.addProperty("type", type);
        jsonObject.add("filter", filter);

        Call<ResponseBody> call = RequestUtil.getApi().commentSupfor(RequestUtil.bulidRequestBody(jsonObject));
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String results) {
                // A null result leaves the grid and dataBean unchanged.
                if (results == null) return;
                try {
                    SupFordModel data = RequestUtil.getGson().fromJson(results, SupFordModel.class);
                    if (data != null && data.getList() != null) {
                        // A missing list counts as an empty page.
                        dataBean = data.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }
                    if(isRefresh){
                        // An empty first page shows the empty view and hides the grid, leaving the
                        // list contents as they were.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            // Passes the fragment's list itself, so the adapter and the click
                            // handler share one object.
                            mAdapter.setDates(list);
                            rv_list.setVisibility(View.VISIBLE);
                            ll_empty.setVisibility(View.GONE);
                        }else{
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    }else{
                        // Appends to the shared list and passes it again, which redraws the whole
                        // grid.
                        list.addAll(dataBean);
                        mAdapter.setDates(list);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Present to satisfy View.OnClickListener; no click is handled.
     */
    @Override
    public void onClick(View v) {

    }
}
