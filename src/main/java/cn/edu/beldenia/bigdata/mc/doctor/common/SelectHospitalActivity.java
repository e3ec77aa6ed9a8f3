/*
 * A hospital search screen. Each edit of the search box requests page 1 of matching hospitals, and
 * the response either fills the list or shows a no-data view. Pull-to-refresh and load-more use
 * the same request after a one-second delay. The list is shared with the adapter, so clearing,
 * filling or appending through either keeps both in step. Tapping a row returns that hospital to
 * the caller as the "hospital" extra with RESULT_OK. Tapping the no-data view opens a
 * customer-service chat, and cancel hides the keyboard and closes the screen.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.nim.ToChatUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.InputUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.LogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectHospitalActivity extends Activity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener {

    private static String TAG = SelectHospitalActivity.class.getSimpleName();

    private TextView result_count_tv;
    private EditText et_search;
    private TextView tv_cancel;
    private RefreshRecyclerView rv_list;
    private TextView tv_no_data;

    //adapter
    private SelectHospitalAdapter mAdapter;
    /**
     * Set to 1 by loadOnePage and by each new search, and incremented by onLoadMore before that
     * page is requested.
     */
    private int page = 1;
    /**
     * Passed to the adapter, which keeps this same list object, so the click handler can index it
     * by adapter position.
     */
    private List<SearchHospModel.DataBean> list;
    /**
     * Holds the items from the latest response. onLoadMore asks for another page only while this
     * is non-empty. It stays null until the first response arrives, so an early load-more shows
     * the no-more-data toast.
     */
    private List<SearchHospModel.DataBean> dataBean;
    private Map<String, Object> map;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_select_hospital);
        initViews();
    }

    public void  noLogout(){
        LoginManager.clearAllDataButNumber();
        LoginAccountActivity.startActivity(this, null, true);
    }

    public void findIds(){
        result_count_tv = (TextView) findViewById(R.id.result_count_tv);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        rv_list = (RefreshRecyclerView) findViewById(R.id.rv_list);
        rv_list = (RefreshRecyclerView) findViewById(R.id.rv_list);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
    }

    /**
     * findIds must run first because every later step uses the views. initListView must create
     * list and the adapter before loadOnePage's delayed request can fill them.
     */
    public void initViews(){
        findIds();
        tv_cancel.setOnClickListener(this);
        tv_no_data.setOnClickListener(this);

        // 监听输入内容的改变
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtil.d(TAG, String.valueOf(charSequence));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit sends its own page-1 request with isRefresh true, so results for the
                // new text replace the list instead of being appended to it.
                page = 1;
                initData(1, true);
            }
        });

        initListView();
        loadOnePage();
    }

    private void initListView() {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(mLinearLayoutManager);

        list = new ArrayList<>();
        mAdapter = new SelectHospitalAdapter(this, list);
        rv_list.setAdapter(mAdapter);
        rv_list.setRefreshAndLoadMoreListener(this);

        // 点击选项
        mAdapter.setOnItemListener((holder, data, position)->{
            if(list != null && list.size() > 0) {
                SearchHospModel.DataBean model = list.get(position);
                Intent intent = new Intent();
                intent.putExtra("hospital", model);
                // The result is set before onBackPressed closes the screen, so the caller receives
                // it.
                setResult(RESULT_OK, intent);
                onBackPressed();
            }
        });
    }

    /**
     * 加载第一页
     */
    private void loadOnePage() {
        // The request goes out after one second, and the refresh indicator is cleared right after
        // initData returns. page is reset to 1 at once, before the delayed request runs.
        new Handler().postDelayed(()->{
            try {
                initData(1, true);

            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1 * 1000);
        page = 1;
    }
    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        loadOnePage();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // After one second, asks for the next page only if the last response had items. When page
        // 2 returns ten items, the next call requests page 3. When a page comes back empty, later
        // calls only show the toast until a refresh or a new search fills dataBean again. page is
        // advanced before the request is sent.
        new Handler().postDelayed(()->{
            if (dataBean != null && !dataBean.isEmpty()) {
                MyLogUtil.e("加载更多","加载");
                try {
                    page += 1;
                    initData(page, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToasterUtil.info("暂无更多数据");
            }
            rv_list.setLoadMoreComplete();
        }, 1 * 1000);
    }

    //初始化数据
    private void initData(int  page, boolean isRefresh) {
        String name = et_search.getText().toString().trim();

        //创建josn对象,发送请求所需要提交的数据
        JsonObject jsonObject= new JsonObject();//创建最外层josn对象
        jsonObject.addProperty("pageIndex", page);//包含一个字段
        jsonObject.addProperty("pageSize", 10);//包含第二个字段
        JsonObject object =new JsonObject();//包含数字对象
        object.addProperty("name", name);//包含一个字段
        object.addProperty("showFlag",0);//包含第二个字段
        jsonObject.add("filter", object);//object加入jsonObject对象.

        //发送请求
        RequestUtil.postRequest(this, RequestUtil.getApi().hosptitalInfo(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String content) {
                // A null response leaves list, dataBean and the count text as they were.
                if (content == null) {
                    return ;
                }
                try {
                    SearchHospModel hospModel = RequestUtil.getGson().fromJson(content, SearchHospModel.class);

                    // A missing model or list counts as an empty page, so a refresh shows the
                    // no-data view and a load-more appends nothing.
                    if (hospModel == null || hospModel.getList() == null) {
                        dataBean = new ArrayList<>();
                    } else {
                        dataBean = hospModel.getList();
                    }

                    if (isRefresh) {//加载第一页的数据
                        // On an empty first page, list is not cleared; the earlier rows stay in it
                        // while the list view is hidden.
                        if (dataBean.size() == 0) {//数据为空，显示没有数据的页面
                            tv_no_data.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        } else {
                            // Clearing and refilling the shared list changes the adapter's data in
                            // place, so addReFreshData only has to notify.
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();//刷新显示的数据
                            tv_no_data.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Appends to the adapter's list, which is this activity's list, so the two
                        // grow together.
                        mAdapter.addRLoadMOreData(dataBean);
                    }

                    // If hospModel or its page is null this throws. The catch below swallows it
                    // and the count text is left unchanged.
                    result_count_tv.setText("与\""+ SelectHospitalActivity.this.et_search.getText().toString().trim() + "\"有关的医疗机构，共" + hospModel.getPage().getTotal() + "个");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                InputUtil.closeKeyBord(this, et_search);
                this.finish();
                break;
            // tv_no_data is clickable, so an empty result offers a customer-service chat through
            // ToChatUtil.
            case R.id.tv_no_data :
                new ToChatUtil().init2(this).contactCustomerService2();
                break;
        }
    }
}
