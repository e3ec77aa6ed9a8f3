/*
 * Shows the user's income records in a refreshable paged list, ten per page, and opens a detail
 * screen when a row is tapped. initViews requests page 1 and sets up the list. Pull-to-refresh and
 * load-more each wait one second before calling initData. initData posts pageIndex and pageSize to
 * flowList and keeps the parsed page in dataBean; a refresh replaces list, while load-more hands
 * the new rows to the adapter. Load-more advances page only while the last fetched page had rows.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IncomeListActivity extends BaseProtocolActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener {
    private RefreshRecyclerView rv_list;
    /**
     * Rows backing the adapter; a refresh that returns rows clears and refills it.
     */
    private List<IncomeModel.ResultListBean> list;
    private IncomeListAdapter mAdapter;
    /**
     * Last page requested: reset to 1 on refresh and incremented just before each load-more
     * request.
     */
    private int page = 1;
    private Map<String, Object> map;
    private LinearLayout icl_empty;
    /**
     * Rows from the most recent response only, empty when that page had none; onLoadMore uses it
     * to decide whether to request another page.
     */
    private List<IncomeModel.ResultListBean> dataBean;

    public IncomeListActivity() {
        super(R.layout.activity_refresh_recycleview);
    }


    @Override
    public void findIds() {
        rv_list = (RefreshRecyclerView) findViewById(R.id.rv_list);
        icl_empty = (LinearLayout) findViewById(R.id.icl_empty);
    }


    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("明细", R.color.main_black);
        initData(1, true);
        initList();
    }


    @Override
    public void onClick(View v) {

    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, IncomeListActivity.class));
    }

    private void initList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        dataBean = new ArrayList<>();
        mAdapter = new IncomeListAdapter(this, list);
        rv_list.setAdapter(mAdapter);
        rv_list.setRefreshAndLoadMoreListener(this);
        mAdapter.setOnItemListener((holder, item, position) -> {
            // The tapped row is cast to ResultListBean and passed to the detail screen.
            IncomeListDetailsActivity.startActivity(this,(IncomeModel.ResultListBean) item);
        });
    }

    @Override
    public void onRefresh() {
        // After a one-second delay, page 1 is reloaded and the refresh indicator is stopped even
        // if the reload throws.
        new Handler().postDelayed(() -> {
            try {
                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);
        // page is reset at once, before the delayed reload, so a load-more after a refresh
        // continues from page 2.
        page = 1;
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {
            // Example: after page 3 returned 10 rows, dataBean is non-empty, so page becomes 4 and
            // is requested. If page 4 returns no rows, dataBean becomes empty and the next
            // load-more only shows the no-more-data toast. A short page, such as 4 rows, still
            // allows one more request.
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
            // Runs in both branches, so the load-more indicator always stops.
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    /**
     * @param page     页数
     * @param isRemove true 刷新  false加载更多
     */
    private void initData(int page, boolean isRemove) {
        JsonObject json = new JsonObject();
        json.addProperty("pageIndex", page);
        // Page size is fixed at 10, so pageIndex n asks for the records of page n at ten per page.
        json.addProperty("pageSize", 10);
        RequestUtil.postRequest(this, RequestUtil.getApi().flowList(RequestUtil.bulidRequestBody(json)), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                if (json==null){
                    return;
                }
                try {
                    IncomeModel data = RequestUtil.getGson().fromJson(json, IncomeModel.class);

                    // A null response object, a null list or an empty list all become an empty
                    // dataBean, which onLoadMore reads as no more data.
                    if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                        dataBean = data.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }

                    if (isRemove) {
                        // A refresh that returns rows replaces list and hides the empty view; a
                        // refresh with no rows only shows the empty view.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.GONE);
                        } else {
                            icl_empty.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Only the new page's rows go to the adapter; list itself is not touched
                        // here.
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                }catch (Exception e){
                    // Parse or view errors are only printed, and the list keeps its earlier
                    // contents.
                    e.printStackTrace();
                }

            }
        });
    }


}
