/*
 * Shows one hospital's profile (name, logo, address and a collapsible introduction) above a paged,
 * pull-to-refresh list of that hospital's services, filtered by a three-level category picker. The
 * hospital id arrives in the "hospId" extra written by startActivity and is sent with both the
 * profile request and every service-list request. initViews wires the list and fires the profile
 * and category requests, while onResume loads the first service page. The paging counter, the last
 * received page in dataBean and the type, subType and thirdType filter fields are shared state:
 * the picker writes the filters, and the refresh and load-more paths read them to build each
 * request.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.RankModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.ServiceType3PopWindow;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.home.AddressLogLati;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onRefresh method satisfies every implemented interface that declares one, so a swipe
 * gesture and the recycler's own refresh callback both end up in loadOnePage.
 */
public class HospitalActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener, RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener {

    private TextView tv_name;
    private TextView tv_intro;
    private ImageView iv_head;

    private RefreshRecyclerView rv_list;
    /**
     * Holds the last parsed profile response; it stays null until getBasicInfo succeeds.
     */
    HospitalModel hospitalModel;

    /**
     * These values are sent as the filter's sortType field; only SORT_TYPE_COMPRE is ever assigned
     * here, as the default.
     */
    public static final int SORT_TYPE_COMPRE = 1;
    public static final int SORT_TYPE_DISTANCE = 2;
    public static final int SORT_TYPE_PRICE = 3;
    /**
     * Number of introduction lines shown when collapsed; an introduction longer than this gets the
     * expand/collapse toggle.
     */
    private static final int TEXTVIEW_MAX_LINE = 4;
    /**
     * Holds only the most recently received page, not the accumulated rows; loadMorePage asks for
     * another page only while this is non-empty.
     */
    private List<HospServiceModel.ResultListBean> dataBean;

    private HospServiceAdapter mAdapter;

    /**
     * Null when the extra is absent, in which case null is passed on to both requests.
     */
    private String hospitalId;
    private LinearLayout ll_slide;
    /**
     * Starts false, so the first toggle click flips it to true and expands the introduction.
     */
    private boolean isShowDes;
    private ImageView iv_slide;
    private TextView tv_address;
    private LinearLayout ll_address;
    private LinearLayout ll_empty;
    private boolean isCollect = false;

    public HospitalActivity() {
        super(R.layout.activity_hospital);
    }

    @Override
    public void getIntentData() {
        // The extra key must match the one written in startActivity.
        if(getIntent()!=null ){
            hospitalId = getIntent().getStringExtra("hospId");
        }
    }

    /**
     * Launching through this helper guarantees the "hospId" extra that getIntentData reads.
     */
    public static void startActivity(Activity activity,String id){
        Intent intent = new Intent(activity,HospitalActivity.class);
        intent.putExtra("hospId",id);
        activity.startActivity(intent);
    }

    /**
     * The slide, address, type and back views all route their clicks to onClick, which chooses the
     * action by view id.
     */
    @Override
    public void findIds() {
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        ll_slide = (LinearLayout) findViewById(R.id.ll_slide);
        ll_slide.setOnClickListener(this);
        iv_slide = (ImageView) findViewById(R.id.iv_slide);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);

        tv_address = (TextView) findViewById(R.id.tv_address);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);

        findViewById(R.id.ll_type).setOnClickListener(this);
        tv_type = (TextView) findViewById(R.id.tv_type);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rv_list = (RefreshRecyclerView) findViewById(R.id.rv_list);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    /**
     * rv_list must already be set by findIds before this runs, or the first call dereferences
     * null.
     */
    private void initListView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(layoutManager);
        list = new ArrayList<>();
        dataBean = new ArrayList<>();
        // The click handler below indexes list by position, so list has to stay aligned with the
        // rows the adapter shows.
        mAdapter = new HospServiceAdapter(this, list);
        rv_list.setAdapter(mAdapter);

        //设置监听
        rv_list.setRefreshAndLoadMoreListener(this);

        // Looks up the service id by position in list rather than using the bean the adapter
        // passes in.
        mAdapter.setOnItemListener((holder, bean, pos) -> {
            HospServiceDetailActivity.startActivity(this, list.get(pos).getId());

        });
    }

    /**
     * No service page is requested here; the first page comes from onResume, while the profile and
     * category requests start now and finish in any order.
     */
    @Override
    public void initViews() {
        initListView();
        getBasicInfo();
        initType();
    }

    @Override
    public void onRefresh() {
        loadOnePage();
    }

    //加载第一页
    private void loadOnePage() {
        // initData only starts an asynchronous request, so after the 1000 ms delay the refresh
        // spinner is cleared as soon as the request is sent, not when the response arrives.
        new Handler().postDelayed(() -> {
            try {
                initData(1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_list.setReFreshComplete();
        }, 1000);
        // page is reset at once, before the delayed request runs, so a load-more that fires
        // afterwards continues from page 2.
        page = 1;
    }

    //加载更多
    @Override
    public void onLoadMore() {
        loadMorePage();
    }

    //加载更多方法
    private void loadMorePage() {
        // Example: after a first page of 10 rows, dataBean holds 10 items, so page goes from 1 to
        // 2 and pageIndex 2 is requested; if that page comes back empty, the next load-more only
        // shows the toast and page stays 2.
        new Handler().postDelayed(() -> {
            //如果有数据，则加载更多
            if (!dataBean.isEmpty()) {
                MyLogUtil.e("加载更多", "加载");
                try {
                    // page is advanced before the request, so a failed request still moves the
                    // counter forward.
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

    //请求数据
    private void initData(int newPage, boolean isRefresh) {
        // Builds the request body: pageIndex and a fixed pageSize of 10, plus a filter object
        // holding the sort, the three category levels, the hospital and the current coordinates
        // from AddressLogLati.
        JsonObject params = new JsonObject();
        params.addProperty("pageIndex", newPage);
        params.addProperty("pageSize", 10);
        JsonObject filter = new JsonObject();
        filter.addProperty("sortType", sortType);
        filter.addProperty("type", type);
        // 0 means no filter at this level and is sent as an empty string; any other value is sent
        // as its decimal text, for example 15 becomes "15". type, by contrast, is always sent as a
        // number.
        filter.addProperty("subType", subType==0?"":subType+"");
        filter.addProperty("thirdType", thirdType == 0 ?"":thirdType+"");
        filter.addProperty("hospitalId", hospitalId);
        filter.addProperty("latitude", AddressLogLati.latitude);
        filter.addProperty("longitude", AddressLogLati.longitude);
        params.add("filter", filter);
        RequestUtil.postRequest(this, RequestUtil.getApi().hospitalServiceList(RequestUtil.bulidRequestBody(params)), new PostCallBack() {
            @Override
            public void onSuccess(String response) {
                // A null response leaves dataBean and the visible list unchanged.
                if (response == null) {
                    return;
                }
                try {
                    HospServiceModel model = RequestUtil.getGson().fromJson(response, HospServiceModel.class);
                    // A missing model or list becomes an empty list, so the size and emptiness
                    // checks that follow never see null.
                    if(model!=null&&model.getList()!=null){
                        dataBean = model.getList();
                    }else{
                        dataBean = new ArrayList<>();
                    }

                    // A refresh that returns rows replaces list and shows the recycler; an empty
                    // refresh shows the empty view instead and leaves list's previous contents in
                    // place.
                    if (isRefresh) {
                        if(dataBean.size()!=0){
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            ll_empty.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        }else{
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }

                    } else {//加载更多
                        rv_list.setVisibility(View.VISIBLE);
                        // Appended rows go to the adapter directly rather than through list.
                        mAdapter.addRLoadMOreData(dataBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first display and each return from a service detail
        // screen, so paging restarts at page 1 each time.
        loadOnePage();
    }

    /**
     * Null until initType's response is parsed; showType does nothing while this is null or empty.
     */
    private List<RankModel> typeList ;
    private void initType() {
        RequestUtil.postRequest(this, RequestUtil.getApi().dictChildren(109), new PostCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                try {
                    // The response must be a JSON array; otherwise the exception is caught before
                    // typeList is assigned, leaving it as it was.
                    JsonArray jsonArray = new JsonParser().parse(response).getAsJsonArray();
                    Gson gson = new Gson();
                    List<DictModel> dataBeanList = new ArrayList<>();
                    for(JsonElement element:jsonArray){
                        dataBeanList.add(gson.fromJson(element,DictModel.class));
                    }
                    typeList = new ArrayList<>();
                    // Each level gets a synthetic "全部" entry with id 0 placed before its first
                    // real entry, and only when that level has entries. Example: root A (id 5)
                    // with child B (id 7) and grandchild C (id 9) gives [全部, A], then A's children
                    // [全部 (pid 5, pName A), B], then B's children [全部 (pid 7, ppid 5, pName B), C
                    // (ppid 5)].
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if(i==0){
                            RankModel rankModel = new RankModel();
                            rankModel.setId(0);
                            rankModel.setLevel(1);
                            rankModel.setName("全部");
                            typeList.add(rankModel);
                        }
                        DictModel dictModel = dataBeanList.get(i);
                        RankModel rankModel = new RankModel();
                        rankModel.setId(dictModel.getId());
                        rankModel.setLevel(1);
                        rankModel.setName(dictModel.getValue());
                        rankModel.setPid(dictModel.getPid());
                        // Leaves with no children keep a null children list, which marks them as
                        // having no deeper level.
                        if (dictModel.getChildren() != null && dictModel.getChildren().size() > 0) {
                            List<RankModel> childrenList = new ArrayList<>();
                            for (int j = 0; j < dictModel.getChildren().size(); j++) {
                                if(j==0){
                                    RankModel rankModel2 = new RankModel();
                                    rankModel2.setId(0);
                                    rankModel2.setPid(rankModel.getId());
                                    rankModel2.setLevel(2);
                                    rankModel2.setpName(rankModel.getName());
                                    rankModel2.setName("全部");
                                    childrenList.add(rankModel2);
                                }
                                DictModel dictModel2 = dictModel.getChildren().get(j);
                                RankModel rankModel2 = new RankModel();
                                rankModel2.setId(dictModel2.getId());
                                rankModel2.setLevel(2);
                                rankModel2.setName(dictModel2.getValue());
                                rankModel2.setPid(dictModel2.getPid());

                                if (dictModel2.getChildren() != null && dictModel2.getChildren().size() > 0) {
                                    List<RankModel> childrenList2 = new ArrayList<>();
                                    for (int k = 0; k < dictModel2.getChildren().size(); k++) {
                                        if(k==0){
                                            RankModel rankModel3 = new RankModel();
                                            rankModel3.setId(0);
                                            rankModel3.setPid(rankModel2.getId());
                                            rankModel3.setLevel(3);
                                            // ppid carries the root's id, so a level-3 pick knows
                                            // all three ancestors without walking the tree.
                                            rankModel3.setPpid(rankModel.getId());
                                            rankModel3.setpName(rankModel2.getName());
                                            rankModel3.setName("全部");
                                            childrenList2.add(rankModel3);
                                        }
                                        DictModel dictModel3 = dictModel2.getChildren().get(k);
                                        RankModel rankModel3 = new RankModel();
                                        rankModel3.setId(dictModel3.getId());
                                        rankModel3.setLevel(3);
                                        rankModel3.setName(dictModel3.getValue());
                                        rankModel3.setPid(dictModel3.getPid());
                                        rankModel3.setPpid(rankModel.getId());
                                        childrenList2.add(rankModel3);
                                    }
                                    rankModel2.setChildren(childrenList2);
                                }
                                childrenList.add(rankModel2);
                            }
                            rankModel.setChildren(childrenList);
                        }
                        typeList.add(rankModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * textMore is attached after the new introduction text is set, so the line count it measures
     * belongs to that text.
     */
    private void updateBasicInfoView(HospitalModel jsonResult) {
        if(jsonResult==null){
            return;
        }
        tv_name.setText(jsonResult.getName());
        tv_intro.setText(jsonResult.getIntroduction());
        textMore();
        tv_address.setText(jsonResult.getAddress());
        ImageUtil.loadCommonImage(this, iv_head, jsonResult.getLogo(), R.mipmap.ic_default_head);
    }

    /**
     * Uses a one-shot pre-draw listener because getLineCount is only meaningful after the text has
     * been laid out; the listener removes itself before doing anything else.
     */
    private void textMore() {
        tv_intro.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                tv_intro.getViewTreeObserver().removeOnPreDrawListener(this);
                LogUtils.e("TextView 行数：" + tv_intro.getLineCount());
                // Above four lines the view is cut to four with an ellipsis and the toggle is
                // shown; otherwise the toggle is hidden and the full text stays visible.
                if (tv_intro.getLineCount() > TEXTVIEW_MAX_LINE) {
                    iv_slide.setVisibility(View.VISIBLE);
                    tv_intro.setEllipsize(TextUtils.TruncateAt.END);
                    tv_intro.setLines(TEXTVIEW_MAX_LINE);
                    iv_slide.setImageResource(R.mipmap.ic_scree_colse);
                } else {
                    iv_slide.setVisibility(View.GONE);
                }

                // Returning false cancels this draw pass, so the frame is redrawn with the changed
                // line settings instead of flashing the full text.
                return false;
            }
        });
    }

    /**
     * The response is parsed as HospitalModel; if parsing fails the header is left empty.
     */
    private void getBasicInfo() {
        RequestUtil.postRequest(this, RequestUtil.getApi().hosptitalInfo(hospitalId), new PostCallBack() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    return;
                }
                try {
                    hospitalModel =  RequestUtil.getGson().fromJson(response,HospitalModel.class);
                    updateBasicInfoView(hospitalModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * setSingleLine(false) is what lifts the four-line cap set by setLines when expanding, and
     * clearing the ellipsis lets the full text show.
     */
    private void slideVisibility() {
        if (!isShowDes) {
            tv_intro.setEllipsize(TextUtils.TruncateAt.END);
            tv_intro.setLines(TEXTVIEW_MAX_LINE);
            iv_slide.setImageResource(R.mipmap.ic_scree_colse);
        } else {
            tv_intro.setEllipsize(null);
            tv_intro.setSingleLine(false);
            iv_slide.setImageResource(R.mipmap.ic_scree_bg_open);
        }
    }

    /**
     * Rows currently shown in the service list; it is refilled in place on refresh and read by the
     * item click handler.
     */
    private List<HospServiceModel.ResultListBean> list;
    private TextView tv_type;
    private int sortType = SORT_TYPE_COMPRE;//1：综合 2：距离 3：价格
    private String province = "";
    private String city = "";
    private String district = "";
    /**
     * Category filter levels, with 0 meaning not filtered; showType writes them and initData reads
     * them.
     */
    private int type;
    private int subType;
    private int thirdType;
    /**
     * The last requested page index, starting at 1.
     */
    private int page = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_slide:
                // The flag is flipped before the view is updated. true expands the intro and false
                // collapses it to four lines.
                isShowDes = !isShowDes;
                slideVisibility();
                break;
            case R.id.ll_type:
                showType();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Maps the picked entry to the three filter fields by level and then reloads from page 1.
     * Example: picking C (level 3, id 9, pid 7, ppid 5) sets type 5, subType 7 and thirdType 9;
     * picking the level-3 "全部" under B sets thirdType 0 and shows B's name.
     */
    public void showType() {
        if(typeList==null||typeList .size()==0){
            return;
        }
        ServiceType3PopWindow window = new ServiceType3PopWindow(this, typeList, new ServiceType3PopWindow.OnSelectListener() {
            @Override
            public void onSelect(RankModel bean) {
                if (bean.getLevel() == 3) {
                    subType = bean.getPid();
                    thirdType = bean.getId();
                    type = bean.getPpid();

                    if(bean.getId() ==0){
                        tv_type.setText(bean.getpName());
                    }else{
                        tv_type.setText(bean.getName());
                    }
                } else if (bean.getLevel() == 2) {
                    // For level 2 the label comes from pName, which initType sets only on the
                    // synthetic "全部" entries, and the category comes from pid.
                    tv_type.setText(bean.getpName());
                    subType = 0;
                    thirdType = 0;
                    type = bean.getPid();
                }else {
                    subType = 0;
                    thirdType = 0;
                    // A top-level pick clears both deeper levels and takes the category from
                    // getType().
                    type = bean.getType();

                    tv_type.setText(bean.getName());
                }
                // Reloading resets page to 1, so paging never mixes results from two different
                // filters.
                loadOnePage();
            }
        });
        // The popup is anchored to the fl_content view, vertically centred with a 200 px y offset.
        window.showAtLocation((View) findViewById(R.id.fl_content), Gravity.CENTER_VERTICAL, 0, 200);
    }


    /**********************分享**************************/
    public ShareAction mShareAction;


    /**
     * Opens mShareAction's share board with no background shape on its items; mShareAction must be
     * assigned before this is called, because nothing shown here assigns it.
     */
    public   void share(){
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);
    }

    private void initShareAction() {
    }
}
