/*
 * Fragment listing accompaniment services in two RecyclerViews: services already added (addState
 * 1) and services not yet added. On every resume it waits one second, fetches the full list from
 * nurseService, splits it by addState, sets the visibility of the two sections and the empty view,
 * and refreshes both adapters. Each adapter wraps one of the fragment's own list objects, so
 * clearing and refilling those lists and then calling addReFreshData is how new data reaches the
 * screen. Tapping any row opens AccompNursDetailActivity with the row's id and addState, and that
 * state decides whether the detail screen offers add or modify/remove.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseHomeFragment;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 医生端我的陪护
 *
 */
public class ChaperoneFragment extends BaseHomeFragment implements View.OnClickListener {
    private BaseProtocolActivity mActivity;
    private LinearLayout icl_empty;
    private int page = 1;//页数
    private RecyclerView rv_list;
    private RecyclerView rv_list_not;
    private List<AccompanyModel> list;
    private AccompanyAdapter mAdapter;
    private List<AccompanyModel> listNot;
    private AccompanyAdapter mAdapterNot;
    private Map<String, Object> map;
    private LinearLayout ll_added;
    private LinearLayout ll_add_not;
    /**
     * Used when the fragment has no arguments; a "position" argument overrides it, and it is
     * passed to both adapters.
     */
    private int seviceType = ServiceType.SERVICE_REGISTER;
    /**
     * Results with this request code trigger a reload in onActivityResult.
     */
    public static final int REQUEST_CODE_1001 = 1001;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_accompany_list, null);
        getArgs();
        findIds(view);
        initViews();
        return view;
    }
    private void getArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle lacks the key, getInt returns 0.
            seviceType = bundle.getInt("position");
        }
    }

    private void findIds(View view) {
        icl_empty = view.findViewById(R.id.icl_empty);
        rv_list = view.findViewById(R.id.rv_list);
        rv_list_not = view.findViewById(R.id.rv_list_not);
        ll_added = view.findViewById(R.id.ll_added);
        ll_add_not = view.findViewById(R.id.ll_add_not);
    }

    private void initViews(){
        initListView();
        initNotListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means that returning from the detail screen shows the service
        // moved between the two lists.
        loadOnePage();
    }

    private void loadOnePage(){
        // The request starts one second later, while page is reset to 1 at once; exceptions thrown
        // while starting the request are only printed.
        new Handler().postDelayed(() -> {
            try {
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
        page = 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 初始化listView相关
     */
    private void initListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        // The adapter keeps this same list object, which initData clears and refills in place.
        mAdapter = new AccompanyAdapter(mActivity, list, seviceType);
        rv_list.setAdapter(mAdapter);
        //设置item点击事件
        mAdapter.setOnItemListener((holder, data, position) -> {
            // The row is read from list by position, which is the same object the adapter bound.
            AccompanyModel item = list.get(position);
            //修改或删除：
            AccompNursDetailActivity.startActivity(mActivity, item.getId(), item.getAddState(), false);
        });
    }
    /**
     * 初始化listView相关
     */
    private void initNotListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_not.setLayoutManager(linearLayoutManager);
        listNot = new ArrayList<>();
        mAdapterNot = new AccompanyAdapter(mActivity, listNot, seviceType);
        rv_list_not.setAdapter(mAdapterNot);
        //设置item点击事件
        mAdapterNot.setOnItemListener((holder, data, position) -> {
            // Rows here have an addState other than 1, so the detail screen offers to add the
            // service.
            AccompanyModel item = listNot.get(position);
            //添加：
            AccompNursDetailActivity.startActivity(mActivity, item.getId(), item.getAddState(), false);
        });
    }
    //获取数据
    private void initData() {
        //获取陪护服务
        Call<ResponseBody> call = RequestUtil.getApi().nurseService();
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // Both lists are cleared first, so a null result or a parse failure leaves them
                // empty or partly filled. The adapters are notified on every path.
                list.clear();
                listNot.clear();
                if (result == null) {
                    mAdapter.addReFreshData();
                    mAdapterNot.addReFreshData();
                    return;
                }
                try {
                    // The response must be a top-level JSON array; anything else throws, and the
                    // catch below still refreshes both adapters.
                    JsonArray jsonArray = new JsonParser().parse(result).getAsJsonArray();
                    Gson gson = new Gson();
                    if (jsonArray == null || jsonArray.size() == 0) {
                        icl_empty.setVisibility(View.VISIBLE);
                    } else
                        icl_empty.setVisibility(View.GONE);
                    for (JsonElement json : jsonArray) {
                        AccompanyModel bean = gson.fromJson(json, AccompanyModel.class);
                        // Only addState 1 counts as added. Example: states 1, 0 and 2 put the
                        // first item in list and the other two in listNot.
                        if (bean.getAddState()==1){
                            list.add(bean);
                        }else {
                            listNot.add(bean);
                        }
                    }
                    //控制布局展示
                    if (list.size()==0){
                        ll_added.setVisibility(View.GONE);
                        ll_add_not.setVisibility(View.VISIBLE);
                    }else{
                        ll_added.setVisibility(View.VISIBLE);
                    }
                    if (listNot.size()==0){
                        ll_add_not.setVisibility(View.GONE);
                    }else{
                        ll_add_not.setVisibility(View.VISIBLE);
                    }
                    mAdapter.addReFreshData();
                    mAdapterNot.addReFreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.addReFreshData();
                    mAdapterNot.addReFreshData();
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode){
            // Reloads with the same one-second delay used on resume.
            case REQUEST_CODE_1001:
                loadOnePage();
                break;
            default:
                break;
        }
    }
}
