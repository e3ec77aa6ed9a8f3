/*
 * Loads agency services from the agentService request and shows them in two lists: those already
 * added, with add state 1, and all others. Each onResume, and each result for request code 1001,
 * schedules a reload one second later; the response is parsed, split by add state into the lists
 * the adapters share, and the empty view and section layouts are shown or hidden to match. Tapping
 * an item in either list opens AgencyDetailActivity with that item's id and add state. That
 * activity is started without a request code, so returning from it refreshes through onResume.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.agency;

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
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.AccompanyAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.AccompanyModel;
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

public class AgencyFragment extends BaseHomeFragment implements View.OnClickListener {
    private BaseProtocolActivity mActivity;
    private LinearLayout icl_empty;//空界面
    private LinearLayout ll_added;//已添加
    private LinearLayout ll_add_not;//未添加
    private RecyclerView rv_list;
    private AccompanyAdapter mAdapter;
    /**
     * This list object is the one handed to mAdapter, so initData clears and refills it in place,
     * and the click handler reads items from it by adapter position.
     */
    private List<AccompanyModel> list;
    private RecyclerView rv_list_not;
    private AccompanyAdapter mAdapterNot;
    private List<AccompanyModel> listNot;
    private Map<String, Object> map;
    private int page = 1;
    /**
     * Passed to both adapters; it keeps this default only when the fragment has no arguments.
     */
    private int seviceType = ServiceType.SERVICE_REGISTER;
    public static final int REQUEST_CODE_1001 = 1001;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = mBaseActivity;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_accompany_list, null);
        // getArgs must run before initViews because both adapters are built with seviceType.
        getArgs();
        findIds(view);
        initViews();
        return view;
    }

    private void getArgs() {
        Bundle args = getArguments();
        if (args != null) {
            // If arguments exist but lack "serviceType", getInt gives 0, not 103.
            seviceType = args.getInt("serviceType");
        }
    }

    private void findIds(View view) {
        icl_empty = (LinearLayout) view.findViewById(R.id.icl_empty);
        rv_list = (RecyclerView) view.findViewById(R.id.rv_list);
        rv_list_not = (RecyclerView) view.findViewById(R.id.rv_list_not);
        ll_added = (LinearLayout) view.findViewById(R.id.ll_added);
        ll_add_not = (LinearLayout) view.findViewById(R.id.ll_add_not);
    }

    private void initViews() {
        initListView();
        initNotListView();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOnePage();
    }

    /**
     * The load runs one second later through a Handler; exceptions thrown while starting the
     * request are logged, and the lists stay as they were. Calling this again within that second
     * schedules a second load, since no earlier pending one is removed.
     */
    private void loadOnePage() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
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
        }
    }

    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        mAdapter = new AccompanyAdapter(mActivity, list, seviceType);
        rv_list.setAdapter(mAdapter);
        mAdapter.setOnItemListener((holder, data, position) -> {
            // position indexes the same list the adapter displays, so the model matches the tapped
            // row; every item here has add state 1, so the detail screen opens in area-editing
            // mode.
            AccompanyModel model = list.get(position);
            AgencyDetailActivity.startActivity(mActivity, model.getId(), model.getAddState());
        });
    }

    private void initNotListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list_not.setLayoutManager(layoutManager);
        listNot = new ArrayList<>();
        mAdapterNot = new AccompanyAdapter(mActivity, listNot, seviceType);
        rv_list_not.setAdapter(mAdapterNot);
        mAdapterNot.setOnItemListener((holder, data, position) -> {
            // Items here have any add state other than 1, so the detail screen offers to add the
            // service.
            AccompanyModel model = listNot.get(position);
            AgencyDetailActivity.startActivity(mActivity, model.getId(), model.getAddState());

        });
    }

    private void initData() {
        // The request takes no parameters; the response body reaches onSuccess as a string.
        Call<ResponseBody> call = RequestUtil.getApi().agentService();
        RequestUtil.postRequest(mActivity, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Both lists are cleared before the null check. A null result therefore
                    // empties the lists, refreshing the adapters but not the section visibility.
                    list.clear();
                    listNot.clear();
                    if (result == null) {
                        mAdapter.addReFreshData();
                        mAdapterNot.addReFreshData();
                        return;
                    }
                    // The result must be a JSON array. Anything else throws, the exception is
                    // logged below, and the adapters show the lists as far as they were filled.
                    JsonArray data = new JsonParser().parse(result).getAsJsonArray();
                    Gson gson = new Gson();
                    // Example: for "[]" the empty view is shown; list stays empty, so ll_added is
                    // hidden and ll_add_not is set visible, then hidden again because listNot is
                    // empty, leaving only the empty view.
                    if (data == null || data.size() == 0) {
                        icl_empty.setVisibility(View.VISIBLE);
                    } else {
                        icl_empty.setVisibility(View.GONE);
                    }
                    for (JsonElement je : data) {
                        // Example: items with add states 1, 0 and 2 put one item into list and two
                        // into listNot, since any value other than 1 counts as not added.
                        AccompanyModel bean = gson.fromJson(je, AccompanyModel.class);
                        if (bean.getAddState() == 1) {
                            list.add(bean);
                        } else {
                            listNot.add(bean);
                        }
                    }
                    // The not-added section made visible here is set again by the listNot check
                    // below, so its final visibility depends only on whether listNot has items.
                    if (list.size() == 0) {
                        ll_added.setVisibility(View.GONE);
                        ll_add_not.setVisibility(View.VISIBLE);
                    } else {
                        ll_added.setVisibility(View.VISIBLE);
                    }
                    if (listNot.size() == 0) {
                        ll_add_not.setVisibility(View.GONE);
                    } else {
                        ll_add_not.setVisibility(View.VISIBLE);

                    }
                    mAdapter.addReFreshData();
                    mAdapterNot.addReFreshData();

                } catch (Exception e) {
                    // Refreshing here keeps both adapters in step with lists that were already
                    // cleared and possibly only partly refilled.
                    e.printStackTrace();
                    mAdapter.addReFreshData();
                    mAdapterNot.addReFreshData();
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled result reloads the lists as well.
        if (requestCode == REQUEST_CODE_1001) {
            loadOnePage();
        }
    }
}
