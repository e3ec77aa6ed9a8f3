/*
 * Shows the user's blocked medical institutions in a paged, pull-to-refresh list and lets the user
 * add or remove entries through server calls. initData fetches pages of ten and merges them into
 * one list that the activity and ScreenedHospitalsAdapter share, so the adapter shows whatever the
 * activity puts there. A refresh reloads page one and replaces the list, and a load more fetches
 * the next page and appends it. Adding an entry (from a hospital picker result) or deleting one
 * posts to the server and then reloads page one.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.screenHospital;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ScreenedHospitalsActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {
    private TextView tv_hospital_num, tv_add;
    private LinearLayout icl_empty;
    private RefreshRecyclerView rv_list;
    private ScreenedHospitalsAdapter mAdapter;
    /**
     * This same list object is handed to the adapter, which keeps the reference, so clearing or
     * filling it here changes what the adapter shows.
     */
    private List<ScreenedHospitalListModel.DataBean> list;


    /**
     * Next page number for load more; each reload of the first page resets it to 1.
     */
    private int page = 1;
    /**
     * Entries from the most recent response, or an empty list when parsing gave no list; load more
     * checks it to decide whether to ask for another page.
     */
    private List<ScreenedHospitalListModel.DataBean> dataBean;

    public ScreenedHospitalsActivity() {
        super(R.layout.activity_screened_hospitals);
    }

    @Override
    public void findIds() {
        tv_hospital_num = findViewById(R.id.tv_hospital_num);
        tv_add = findViewById(R.id.tv_add);
        icl_empty = findViewById(R.id.icl_empty);
        rv_list = findViewById(R.id.rv_list);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setTitle("屏蔽医疗机构", R.color.main_black);
        initList();
        loadOnePage();

    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(manager);
        list = new ArrayList<>();
        mAdapter = new ScreenedHospitalsAdapter(this, list);
        rv_list.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The position is the adapter position of the tapped delete icon and is used to look up
        // that entry's id in the shared list.
        mAdapter.setOnItemListener((holder, item, position) -> {
            delShieldHosp(list.get(position).getId());
        });
        rv_list.setRefreshAndLoadMoreListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_add) {
            Intent intent = new Intent(this, SelectHospitalActivity.class);
            startActivityForResult(intent, 1001);

        }
    }

    /**
     * Requests page one after a one-second delay and resets the page counter at once, so the next
     * load more asks for page 2.
     */
    private void loadOnePage() {
        new Handler().postDelayed(() -> {
            try {
                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs right after the request is sent, not when its response arrives, so the refresh
            // indicator stops whatever the network result is.
            rv_list.setReFreshComplete();
        }, 1000);
        this.page = 1;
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
            // Another page is requested only when the previous response had entries; after an
            // empty page the user gets a notice and page stays unchanged.
            if (dataBean != null && !dataBean.isEmpty()) {
                MyLogUtil.e("加载更多", "加载");
                page++;
                try {
                    initData(page, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            // Stops the load-more indicator whether or not a request was made.
            rv_list.setLoadMoreComplete();
        }, 1000);
    }

    /**
     * Posts pageIndex and pageSize to the blocked-list endpoint. When the response parses, it
     * either replaces the shared list (isRefresh) or appends the page to it, and updates the
     * header count and the empty view. A null body returns early, and parse errors are caught and
     * printed.
     */
    private void initData(int page, boolean isRefresh) {
        JsonObject object = new JsonObject();
        object.addProperty("pageIndex", page);
        object.addProperty("pageSize", 10);

        RequestUtil.postRequest(this, RequestUtil.getApi().hospitalSheldList
                (RequestUtil.bulidRequestBody(object)), new PostCallBack() {
            @Override
            public void onSuccess(String entity) {
                if (entity == null)
                    return;
                try {
                    ScreenedHospitalListModel apiData =
                            RequestUtil.getGson().fromJson(entity,
                                    ScreenedHospitalListModel.class);
                    if (apiData != null && apiData.getList() != null) {
                        dataBean = apiData.getList();
                    } else {
                        dataBean = new ArrayList<>();
                    }


                    // On a refresh, the shared list is replaced. An empty result clears it and
                    // swaps in the empty view.
                    if (isRefresh) {
                        // For example, a refresh that returns 3 entries leaves exactly those 3 in
                        // the list and the header reads 共3个.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.GONE);
                            tv_hospital_num.setVisibility(View.VISIBLE);
                            tv_hospital_num.setText("已屏蔽医疗机构（共" + list.size() + "个）");
                        } else {
                            list.clear();
                            mAdapter.addReFreshData();
                            icl_empty.setVisibility(View.VISIBLE);
                            tv_hospital_num.setVisibility(View.GONE);
                        }
                    } else {
                        // Appends to the adapter's list, which is the shared list, so list.size()
                        // below includes the new page: 10 from a refresh plus 4 here shows 共14个.
                        mAdapter.addRLoadMOreData(dataBean);
                        tv_hospital_num.setVisibility(View.VISIBLE);
                        tv_hospital_num.setText("已屏蔽医疗机构（共" + list.size() + "个）");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 删除当前屏蔽医疗机构
     */
    private void delShieldHosp(String id) {
        // Removes the blocked entry with this id on the server and, on success, reloads page one
        // so the list and the count match the server.
        RequestUtil.postRequest(this,
                RequestUtil.getApi().deleteSheldHosp
                        (id), new PostCallBack() {
                    @Override
                    public void onSuccess(String entity) {
                        try {
                            ToasterUtil.info("删除成功");
                            loadOnePage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no hospital, so nothing is added.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            // The picker returns the chosen hospital as a Serializable under "hospital"; its id is
            // turned into a string for add.
            SearchHospModel.DataBean dataBean = (SearchHospModel.DataBean) data.getSerializableExtra("hospital");
            String id = dataBean.getId() + "";
            add(id);
        }
    }

    /**
     * Sends the id wrapped in a one-element JSON array under "ids", then reloads page one on
     * success so the new entry appears.
     */
    private void add(String id) {
        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        array.add(id);
        object.add("ids", array);
        RequestUtil.postRequest(this,
                RequestUtil.getApi().addHospitalSheld
                        (RequestUtil.bulidRequestBody(object)),
                new PostCallBack() {
                    @Override
                    public void onSuccess(String entity) {
                        ToasterUtil.info("添加成功");
                        loadOnePage();

                    }
                });
    }
}
