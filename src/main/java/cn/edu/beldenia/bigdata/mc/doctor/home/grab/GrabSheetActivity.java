/*
 * Shows the grab-order hall as a paged list, requesting pages of 10 through grabSheetList. A
 * refresh reloads page 1 and replaces the rows, while load-more requests the next page and appends
 * it. The list object is handed to GrabSheetAdapter, which keeps the same reference, so clearing
 * or filling it here changes what the adapter shows once it is notified. dataBean keeps the last
 * page received, and an empty last page stops further load-more requests. Tapping a row opens its
 * detail screen, and a result with request code 100 triggers a refresh.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.grab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

public class GrabSheetActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener {

    private RefreshRecyclerView rv_list;
    private LinearLayout icl_empty;
    private GrabSheetAdapter mAdapter;
    /**
     * The same object the adapter keeps as its data, so edits here must be followed by an adapter
     * notify.
     */
    private List<GrabSheetModel.DataBean> list;
    /**
     * The most recently received page. It is null before the first response and never null after
     * one, and its emptiness gates load-more.
     */
    private List<GrabSheetModel.DataBean> dataBean;

    private Map<String, Object> map;
    private Dialog dialog;


    /**
     * Page index of the last page requested, counting from 1.
     */
    private int page = 1;
    private int state = 0;

    public GrabSheetActivity() {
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
        mTitle.setTitle("抢单大厅", R.color.main_black);

        initListView();
    }

    /**
     * Starts the screen with no extras; it needs nothing else to load.
     */
    public static void startActivity(Activity context) {
        Intent intent = new Intent(context, GrabSheetActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this screen reloads page 1 and replaces the list, so paging starts over.
        page = 1;
        initData(1, true);
    }


    private void initListView() {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);

        list = new ArrayList<>();
        mAdapter = new GrabSheetAdapter(this, list);
        rv_list.setAdapter(mAdapter);

        mAdapter.setOnItemListener((ItemHolder, data, position) -> {
            // Position is the adapter position, which indexes this same list because the adapter
            // holds it by reference.
            GrabSheetModel.DataBean dataBean = list.get(position);
            if (dataBean == null) {
                return;
            }
             GrabSheetDetailActivity.startActivity(this,dataBean.getId(),dataBean.getQouteState(),true);
        });

        // This activity answers both pull-to-refresh and load-more from the recycler view.
        rv_list.setRefreshAndLoadMoreListener(this);
    }


    @Override
    public void onRefresh() {
        freshData();
    }

    /**
     * 刷新数据
     */
    private void freshData() {

        // After a 1000 ms delay, page 1 is requested in replace mode and the refresh indicator is
        // stopped.
        new Handler().postDelayed(() -> {
            try {
                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);

        // The counter is reset at once, before the delayed reload runs.
        page = 1;
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(() -> {

            // Example: page 1 returned 10 rows, so page becomes 2 and pageIndex 2 is requested;
            // once a page comes back empty, later calls show the toast instead.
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
            // The spinner is stopped whether or not a request was sent.
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    /**
     * 得到数据
     */
    private void initData(int pager, boolean isRefresh) {

        JsonObject data = new JsonObject();
        // Request body is {"pageIndex": pager, "pageSize": 10}.
        data.addProperty("pageIndex", pager);
        data.addProperty("pageSize", 10);
        RequestUtil.postRequest(this, RequestUtil.getApi().grabSheetList(RequestUtil.bulidRequestBody(data)), new PostCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (msg == null) {
                    return;
                }

                try {
                    GrabSheetModel model = RequestUtil.getGson().fromJson(msg, GrabSheetModel.class);
                    // A missing model or list counts as an empty page, so dataBean is never left
                    // null after a response.
                    if (model != null && model.getList() != null) {
                        dataBean = model.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }

                    if (isRefresh) { // 刷新
                        // An empty refresh drops the old rows and shows the empty view.
                        if (dataBean.size() != 0) { // 如果 >0 加载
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
                        // Appends through the adapter into the shared list; an empty page adds
                        // nothing and the empty view is left as it is.
                        mAdapter.addRLoadMOreData(dataBean); // 加载更多时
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
        // Any result with request code 100 reloads page 1, whatever the result code.
        if (requestCode == 100) {
            freshData();
        }
    }
}
