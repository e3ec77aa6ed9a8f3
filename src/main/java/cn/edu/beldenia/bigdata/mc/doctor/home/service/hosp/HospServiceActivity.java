/*
 * Shows a paged hospital-service list with four dropdown filters: region, sort order, service
 * category and institution. Each selection is stored in a field and read by the list request.
 * startActivity passes a type and a title; getIntentData reads them before initViews builds the
 * list, the region tree from a bundled JSON asset, the sort options and two server lookups for
 * categories and institutions. Every filter change calls loadOnePage, which after a one-second
 * delay has initData fetch page 1, and scrolling calls loadMorePage while the latest response
 * still had rows. Sorting by distance needs coordinates in the shared AddressLogLati fields.
 * Without them a prompt offers the system location settings, and returning from there starts AMap
 * location, whose first fix fills those fields.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.hosp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.RankModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.DictModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.AddressJsonPaser;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker.City;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker.District;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker.Province;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.load.RefreshRecyclerView;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.AddressPopWindow;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.CompreRankWindow;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.ServiceType3PopWindow2;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.ServiceTypePopWindow;
import cn.edu.beldenia.bigdata.mc.doctor.home.AddressLogLati;
import cn.edu.beldenia.bigdata.mc.doctor.home.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.DialogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is the refresh and load-more listener, the click listener for the four header rows
 * and the back control, the map's location source and the listener of both location clients, so
 * every callback works on the shared fields below.
 */
public class HospServiceActivity extends BaseProtocolActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshRecyclerView.OnRefreshAndLoadMoreListener, View.OnClickListener, LocationSource, AMapLocationListener {

    /**
     * Sort codes sent as filter.sortType; the same values sit in the sort dropdown's RankModel
     * types, so a pick can copy item.getType() straight into sortType.
     */
    public static final int SORT_TYPE_COMPRE = 1;
    public static final int SORT_TYPE_DISTANCE = 2;
    public static final int SORT_TYPE_PRICE = 3;
    /**
     * Request code for the system location settings screen; onActivityResult restarts location
     * when that screen returns.
     */
    public static final int REQUEST_COE_OPEN_GPS = 881;
    /**
     * Request code after which onActivityResult copies AddressLogLati.city into the address label,
     * provided result data came back.
     */
    public static final int REQUEST_COE_SET_LOCATION = 882;

    private LinearLayout ll_empty;
    private RefreshRecyclerView rv_list;
    private HospServiceAdapter mAdapter;
    /**
     * Rows handed to HospServiceAdapter at creation; the same instance is cleared and refilled in
     * place, never reassigned.
     */
    private List<HospServiceModel.ResultListBean> list;
    /**
     * Rows of the most recent response only; loadMorePage checks it to decide whether another page
     * is worth requesting.
     */
    private List<HospServiceModel.ResultListBean> dataBean;

    /**
     * Page number of the last load-more request; loadOnePage resets it to 1.
     */
    private int page = 1;
    private TextView tv_address;
    private TextView tv_compre_rank;
    private TextView tv_type;
    private TextView tv_hosp;
    private ImageView iv_address;
    private ImageView iv_compre_rank;
    private ImageView iv_type;
    private ImageView iv_hosp;
    /**
     * Option trees for the dropdowns; typeModelList stays null and hosplList stays empty until
     * their requests succeed, and showType and showHosp refuse to open until then.
     */
    private List<RankModel> addressModelList;
    private List<RankModel> rankModelList;
    private List<RankModel> typeModelList;
    private List<RankModel> hosplList = new ArrayList<>();

    private int type;//分类类型
    private String typeName;//类别名称
    private int sortType = SORT_TYPE_COMPRE;//1综合排序 2距离最近 3价格最低

    /**
     * Region filter fields, sent as empty strings until a region is picked; whole-province and
     * whole-city picks also leave city or area empty.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    /**
     * Continuous high-accuracy client created once by startLocation; locationClient further down
     * is a separate one-shot client owned by activate and deactivate.
     */
    private AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Category filter values; initData sends 0 as an empty string.
     */
    private int subType;//子分类
    private int thirdType;//三级分类
    private boolean isShareProfits = false;//分享利润
    /**
     * Id of the picked institution as text; null or empty keeps hospitalId out of the filter.
     */
    private String hospitalId;
    /**
     * Launches the list with a category type and the title text; a type of 0 puts getIntentData
     * into the three-level share-profits category mode.
     */
    public static void startActivity(Activity activity, int type, String typeName) {
        Intent intent = new Intent(activity, HospServiceActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("typeName", typeName);
        activity.startActivity(intent);
    }

    /**
     * Hands the layout to the base class; every id looked up in findIds belongs to this layout.
     */
    public HospServiceActivity() {
        super(R.layout.activity_sevice_list);
    }

    @Override
    public void findIds() {
        // Binds the header views and registers this activity on the four header rows, whose ids
        // onClick switches on.
        ll_empty = findViewById(R.id.ll_empty);
        rv_list = findViewById(R.id.rv_list);
        tv_address = findViewById(R.id.tv_address);
        iv_address = findViewById(R.id.iv_address);
        tv_compre_rank = findViewById(R.id.tv_compre_rank);
        iv_compre_rank = findViewById(R.id.iv_compre_rank);
        tv_type = findViewById(R.id.tv_type);
        iv_type = findViewById(R.id.iv_type);
        tv_hosp = findViewById(R.id.tv_hosp);
        iv_hosp = findViewById(R.id.iv_hosp);

        findViewById(R.id.ll_hosp).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);
        findViewById(R.id.ll_compre_rank).setOnClickListener(this);
        findViewById(R.id.ll_type).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Reads typeName here and type in initType, so getIntentData must have run first; findIds
        // must also have run because initList and loadOnePage use rv_list.
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle(typeName, R.color.main_black);
        mTitle.setLeftListener(this);

        // initList must come before loadOnePage because the delayed load writes into list and
        // mAdapter, which initList creates.
        initList();
        loadOnePage();
        // The region and sort trees are built synchronously; the category and institution trees
        // arrive later through their request callbacks.
        initAddress();
        intCompreRank();
        initType();
        initHosp();
    }

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        typeName = intent.getStringExtra("typeName");
        // A missing extra also yields 0 here, so it too enters share-profits mode.
        if (type == 0) {
            isShareProfits = true;
        }
    }

    /**
     * Builds the three sort entries, preselecting the first to match the initial sortType of
     * SORT_TYPE_COMPRE.
     */
    private void intCompreRank() {
        rankModelList = new ArrayList<>();
        RankModel rankModel1 = new RankModel();
        rankModel1.setType(SORT_TYPE_COMPRE);
        rankModel1.setName("综合排序");
        rankModel1.setSelect(true);
        rankModelList.add(rankModel1);

        RankModel rankModel2 = new RankModel();
        rankModel2.setType(SORT_TYPE_DISTANCE);
        rankModel2.setName("距离最近");
        rankModelList.add(rankModel2);

        RankModel rankModel3 = new RankModel();
        rankModel3.setType(SORT_TYPE_PRICE);
        rankModel3.setName("价格最低");
        rankModelList.add(rankModel3);
    }

    /**
     * Turns the bundled province/city/district JSON into a three-level RankModel tree. Each
     * province's city list starts with a whole-province entry with empty city and area. Each
     * city's district list starts with a whole-city entry named 全市 with an empty area. As a result
     * every node carries the province/city/area triple that showAddress copies into the filter.
     */
    private void initAddress() {
        addressModelList = new ArrayList<>();

        String json = AddressJsonPaser.getJson("address-min.json", this);
        Type listType = new TypeToken<List<Province>>() {
        }.getType();
        List<Province> provinceList = new Gson().fromJson(json, listType);
        for (int i = 0; i < provinceList.size(); i++) {
            Province provinceModel = provinceList.get(i);
            RankModel rankModel = new RankModel();
            // Only the first province is preselected.
            if (i == 0) {
                rankModel.setSelect(true);
            }
            rankModel.setName(provinceModel.getName());

            List<RankModel> cityListModels = new ArrayList<>();
            List<City> cityList = provinceModel.getCity();
            for (int j = 0; j < cityList.size(); j++) {
                City cityModel = cityList.get(j);
                if (j == 0) {
                    RankModel model = new RankModel();
                    // The whole-province label drops the last character of the province name, e.g.
                    // 广东省 becomes 全广东; it is added once, ahead of the first real city.
                    model.setName("全" + provinceModel.getName().substring(0, provinceModel.getName().length() - 1));
                    model.setProvince(provinceModel.getName());
                    model.setCity("");
                    model.setArea("");
                    cityListModels.add(model);
                }
                RankModel cityRankModel = new RankModel();
                // The preselected city is the first real one, which sits at index 1 after the
                // whole-province entry.
                if (j == 0) {
                    cityRankModel.setSelect(true);
                }
                cityRankModel.setName(cityModel.getName());
                cityRankModel.setProvince(provinceModel.getName());
                cityRankModel.setCity(cityModel.getName());
                cityRankModel.setArea("");
                List<RankModel> areaList = new ArrayList<>();

                List<District> districtList = cityModel.getDistrict();
                for (int z = 0; z < districtList.size(); z++) {
                    // Whole-city entry, added once ahead of the first district; showAddress
                    // recognises it by the name 全市.
                    if (z == 0) {
                        RankModel rankModel1 = new RankModel();
                        rankModel1.setId(0);
                        rankModel1.setName("全市");
                        rankModel1.setProvince(provinceModel.getName());
                        rankModel1.setCity(cityModel.getName());
                        rankModel1.setArea("");
                        areaList.add(rankModel1);
                    }

                    String disName = districtList.get(z).getName();
                    RankModel rankModel1 = new RankModel();
                    if (z == 0) {
                        rankModel1.setSelect(true);
                    }
                    rankModel1.setName(disName);
                    rankModel1.setProvince(provinceModel.getName());
                    rankModel1.setCity(cityModel.getName());
                    rankModel1.setArea(disName);
                    areaList.add(rankModel1);
                }
                // A city without districts gets an empty children list, because the whole-city
                // entry is only added inside the district loop.
                cityRankModel.setChildren(areaList);
                cityListModels.add(cityRankModel);
            }
            rankModel.setChildren(cityListModels);
            addressModelList.add(rankModel);
        }
    }

    /**
     * Fetches the institutions of the current region and rebuilds hosplList for the institution
     * dropdown. It runs at start and after each region pick, reading province, city and district
     * at call time; type 2 and an empty name are fixed in the request.
     */
    private void initHosp() {
        JsonObject body = new JsonObject();
        body.addProperty("province", province);
        body.addProperty("city", city);
        body.addProperty("district", district);
        body.addProperty("type", 2);
        body.addProperty("name", "");

        RequestUtil.postRequest(this, RequestUtil.getApi().searchHospList(RequestUtil.bulidRequestBody(body)), false, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // Cleared before any check, so a null, empty or unparsable response leaves the
                    // dropdown empty and showHosp returns without opening.
                    hosplList.clear();
                    if (result == null) {
                        return;
                    }
                    JsonParser parser = new JsonParser();
                    JsonArray array = parser.parse(result).getAsJsonArray();
                    if (array == null || array.size() == 0) {
                        return;
                    }

                    Gson gson = new Gson();
                    for (JsonElement element : array) {
                        SearchHospModel.Hospital hospital = gson.fromJson(element, SearchHospModel.Hospital.class);
                        RankModel model = new RankModel();
                        // Ids arrive as strings and are parsed to int; a non-numeric id throws
                        // into the catch, keeping only the institutions added before it.
                        model.setId(Integer.parseInt(hospital.getId()));
                        model.setName(hospital.getName());
                        hosplList.add(model);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the category dictionary and converts it into the RankModel tree for the type
     * dropdown. In share-profits mode it loads the children of dictionary 109 and keeps three
     * levels. Each node there is tagged with level 1 to 3 and linked to its ancestors through pid,
     * ppid and pName. Otherwise it loads the children of the launch type and keeps two levels with
     * no level set. Every non-empty level starts with a 全部 entry whose id is 0.
     */
    private void initType() {
        if (isShareProfits) {
            RequestUtil.postRequest(this, RequestUtil.getApi().dictChildren(109), new PostCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (result == null) {
                        return;
                    }
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(result).getAsJsonArray();
                        Gson gson = new Gson();
                        List<DictModel> dictModelList = new ArrayList<>();
                        for (JsonElement bean : array) {
                            dictModelList.add(gson.fromJson(bean, DictModel.class));
                        }

                        typeModelList = new ArrayList<>();
                        for (int i = 0; i < dictModelList.size(); i++) {
                            // The top 全部 entry is inserted only while handling the first item, so
                            // an empty dictionary yields an empty list and showType stays closed.
                            if (i == 0) {
                                RankModel model1 = new RankModel();
                                model1.setId(0);
                                model1.setLevel(1);
                                model1.setName("全部");
                                typeModelList.add(model1);
                            }
                            DictModel dictModel = dictModelList.get(i);
                            RankModel model = new RankModel();
                            model.setId(dictModel.getId());
                            model.setLevel(1);
                            model.setName(dictModel.getValue());
                            model.setPid(dictModel.getPid());
                            if (dictModel.getChildren() != null && dictModel.getChildren().size() > 0) {
                                List<RankModel> childRank = new ArrayList<>();

                                for (int j = 0; j < dictModel.getChildren().size(); j++) {
                                    // Second-level 全部 entry: id 0, with pid and pName pointing at
                                    // its parent, so choosing it means the whole parent category.
                                    if (j == 0) {
                                        RankModel model1 = new RankModel();
                                        model1.setId(0);
                                        model1.setPid(model.getId());
                                        model1.setLevel(2);
                                        model1.setpName(model.getName());
                                        model1.setName("全部");
                                        childRank.add(model1);
                                    }
                                    DictModel childDict = dictModel.getChildren().get(j);
                                    RankModel childModel = new RankModel();
                                    childModel.setId(childDict.getId());
                                    childModel.setLevel(2);
                                    childModel.setName(childDict.getValue());
                                    childModel.setPid(childDict.getPid());

                                    if (childDict.getChildren() != null && childDict.getChildren().size() > 0) {
                                        List<RankModel> children = new ArrayList<>();

                                        for (int k = 0; k < childDict.getChildren().size(); k++) {
                                            // Third-level 全部 entry keeps both ancestors, with pid
                                            // as the second-level id and ppid as the top-level id,
                                            // which showType copies into subType and type.
                                            if (k == 0) {
                                                RankModel model1 = new RankModel();
                                                model1.setId(0);
                                                model1.setPid(childModel.getId());
                                                model1.setLevel(3);
                                                model1.setPpid(model.getId());
                                                model1.setpName(childModel.getName());
                                                model1.setName("全部");
                                                children.add(model1);
                                            }
                                            DictModel model2 = childDict.getChildren().get(k);
                                            RankModel model1 = new RankModel();
                                            model1.setId(model2.getId());
                                            model1.setLevel(3);
                                            model1.setName(model2.getValue());
                                            model1.setPid(model2.getPid());
                                            // Real third-level items also get the top-level id in
                                            // ppid, since the dictionary supplies only the direct
                                            // parent in pid.
                                            model1.setPpid(model.getId());
                                            children.add(model1);
                                        }
                                        childModel.setChildren(children);
                                    }

                                    childRank.add(childModel);
                                }
                                model.setChildren(childRank);
                            }
                            typeModelList.add(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // The non-share branch queries the children of the launch type itself, so the tree is
            // one level shallower and showType leaves type unchanged.
            RequestUtil.postRequest(this, RequestUtil.getApi().dictChildren(type), new PostCallBack() {
                @Override
                public void onSuccess(String result) {
                    if (result == null) {
                        return;
                    }
                    try {
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(result).getAsJsonArray();
                        Gson gson = new Gson();
                        List<DictModel> dictModelList = new ArrayList<>();
                        for (JsonElement bean : array) {
                            dictModelList.add(gson.fromJson(bean, DictModel.class));
                        }

                        typeModelList = new ArrayList<>();
                        for (int i = 0; i < dictModelList.size(); i++) {
                            if (i == 0) {
                                RankModel model1 = new RankModel();
                                model1.setId(0);
                                model1.setName("全部");
                                typeModelList.add(model1);
                            }
                            DictModel dictModel = dictModelList.get(i);
                            RankModel model = new RankModel();
                            model.setId(dictModel.getId());
                            model.setName(dictModel.getValue());
                            model.setPid(dictModel.getPid());
                            // Grandchildren of the dictionary are not read in this branch.
                            if (dictModel.getChildren() != null && dictModel.getChildren().size() > 0) {
                                List<RankModel> childRank = new ArrayList<>();
                                for (int j = 0; j < dictModel.getChildren().size(); j++) {
                                    if (j == 0) {
                                        RankModel model1 = new RankModel();
                                        model1.setId(0);
                                        model1.setPid(model.getId());
                                        model1.setpName(model.getName());
                                        model1.setName("全部");
                                        childRank.add(model1);
                                    }

                                    DictModel childDict = dictModel.getChildren().get(j);
                                    RankModel childModel = new RankModel();
                                    childModel.setId(childDict.getId());
                                    childModel.setName(childDict.getValue());
                                    childModel.setPid(childDict.getPid());
                                    childRank.add(childModel);
                                }
                                model.setChildren(childRank);
                            }
                            typeModelList.add(model);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        loadOnePage();
    }

    /**
     * Schedules a first-page load one second later on a handler of the calling thread, then closes
     * the refresh indicator in the same runnable. page is reset at once, before that delayed load
     * runs.
     */
    private void loadOnePage() {
        new android.os.Handler().postDelayed(
                () -> {
                    try {
                        initData(1, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when initData throws, because the try only covers sending the
                    // request; its result arrives later in initData's callback.
                    rv_list.setReFreshComplete();
                }, 1000);

        page = 1;
    }

    @Override
    public void onLoadMore() {
        loadMorePage();
    }

    /**
     * After a one-second delay, requests the next page only if the latest response had rows;
     * otherwise it shows a toast. With 10-row pages, if page 3 came back empty, the next scroll
     * toasts and page stays at 3.
     */
    private void loadMorePage() {
        new android.os.Handler().postDelayed(
                () -> {
                    if (!dataBean.isEmpty()) {
                        MyLogUtil.e("加载更多", "加载");
                        try {
                            // page is raised before the request is sent, so it counts requests
                            // sent; a failed request still advances it.
                            page++;
                            initData(page, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToasterUtil.info("暂无更多数据");
                    }
                    // The load-more indicator closes once the request is sent, not when its rows
                    // arrive.
                    rv_list.setLoadMoreComplete();
                }, 1000);
    }

    @Override
    public void onClick(View v) {
        // Each header row opens its own dropdown; ll_left finishes the activity, and initViews
        // registers this activity as the title bar's left listener.
        switch (v.getId()) {
            case R.id.ll_address:
                showAddress(v);
                break;
            case R.id.ll_compre_rank:
                showCompreRank(v);
                break;
            case R.id.ll_hosp:
                showHosp(v);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_type:
                showType(v);
                break;
            default:
                break;
        }
    }


    /**
     * Opens the sort dropdown below the header. Choosing distance while AddressLogLati.longitude
     * is still 0 shows the location prompt instead of reloading. Any other choice updates the
     * label and sortType and reloads from page 1.
     */
    public void showCompreRank(View v) {
        resetArrowColor(1);
        CompreRankWindow menuWindow = new CompreRankWindow(HospServiceActivity.this, rankModelList, new CompreRankWindow.OnSelectListener() {
            @Override
            public void onSelect(RankModel item) {
                if (item.getType() == SORT_TYPE_DISTANCE && AddressLogLati.longitude == 0.0f) {
                    // Selection marks are rebuilt from sortType, so only the sort still in use
                    // shows as chosen.
                    for (RankModel model : rankModelList) {
                        if (model.getType() == sortType) {
                            model.setSelect(true);
                        } else {
                            model.setSelect(false);
                        }
                    }
                    tipDialog();
                    return;
                }
                tv_compre_rank.setText(item.getName());
                sortType = item.getType();
                loadOnePage();
            }
        });
        menuWindow.showAsDropDown(v);
    }

    /**
     * Shows a location-off prompt in the logout dialog layout, padded by 150 on the left and
     * right. The confirm button only closes it, so the user can go on picking a region by hand.
     * The cancel button opens the system location settings for a result, and onActivityResult then
     * starts location.
     */
    private void tipDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, inflate, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);

        TextView tv_sure = inflate.findViewById(R.id.tv_sure);
        TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
        TextView title = inflate.findViewById(R.id.title);
        TextView content = inflate.findViewById(R.id.content);

        title.setText("提示");
        tv_sure.setText("手动搜索设置");
        tv_cancel.setText("去开启");
        tv_cancel.setTextColor(getResources().getColor(R.color.main_blue2));

        content.setText("尚未开启定位服务");

        tv_sure.setOnClickListener(view -> dialog.dismiss());
        tv_cancel.setOnClickListener(view -> {
            dialog.cancel();
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_COE_OPEN_GPS); // 设置完成后返回到原来的界面
        });

        // The back key cannot dismiss it, so one of the two buttons must be used.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens the region dropdown. A pick copies the item's province, city and area into the filter,
     * reloads the list and refetches the region's institutions. A whole-city item is labelled 全
     * plus the city name, e.g. 杭州市 gives 全杭州市; other items show their own name.
     */
    public void showAddress(View v) {
        resetArrowColor(2);
        AddressPopWindow menuWindow = new AddressPopWindow(HospServiceActivity.this, addressModelList, new AddressPopWindow.OnSelectListener() {
            @Override
            public void onSelect(RankModel item) {
                if (item.getName().equals("全市")) {
                    tv_address.setText("全" + item.getCity());
                } else {
                    tv_address.setText(item.getName());
                }
                province = item.getProvince();
                city = item.getCity();
                district = item.getArea();
                // The first-page load runs a second later and reads hospitalId only then, so it
                // already sees it cleared below.
                loadOnePage();

                initHosp();
                // The label and the picked institution are reset because the institution list has
                // just been reloaded for the new region.
                tv_hosp.setText("机构");
                hospitalId = null;
            }
        });
        menuWindow.showAsDropDown(v);
    }

    /**
     * Does nothing until initType has filled typeModelList. Share mode uses the three-level popup
     * and may change type, while the other mode's two-level popup sets only subType and thirdType.
     * Each pick reloads from page 1.
     */
    public void showType(View v) {
        if (typeModelList == null || typeModelList.size() == 0) {
            return;
        }
        resetArrowColor(4);
        if (isShareProfits) {
            ServiceType3PopWindow2 menuWindow = new ServiceType3PopWindow2(HospServiceActivity.this, typeModelList, new ServiceType3PopWindow2.OnSelectListener() {
                @Override
                public void onSelect(RankModel item) {
                    // Level 3 takes the top category from ppid and the second level from pid. For
                    // example, a 全部 item under second-level 12 and top 3 gives type 3, subType 12
                    // and thirdType 0, and the label shows the second-level name.
                    if (item.getLevel() == 3) {
                        subType = item.getPid();
                        thirdType = item.getId();
                        type = item.getPpid();
                        if (item.getId() == 0) {
                            tv_type.setText(item.getpName());
                        } else {
                            tv_type.setText(item.getName());
                        }
                    } else if (item.getLevel() == 2) {
                        tv_type.setText(item.getpName());
                        subType = 0;
                        thirdType = 0;
                        type = item.getPid();
                    } else {
                        subType = 0;
                        thirdType = 0;
                        type = item.getType();
                        tv_type.setText(item.getName());
                    }
                    loadOnePage();
                }
            });
            menuWindow.showAsDropDown(v);
        } else {
            ServiceTypePopWindow menuWindow = new ServiceTypePopWindow(HospServiceActivity.this, typeModelList, new ServiceTypePopWindow.OnSelectListener() {
                @Override
                public void onSelect(RankModel item) {
                    // A 全部 entry under a parent (id 0, non-zero pid) shows the parent's name; e.g.
                    // 全部 under parent 5 sends subType 5 and an empty thirdType.
                    if (item.getId() == 0 && item.getPid() != 0) {
                        tv_type.setText(item.getpName());
                    } else {
                        tv_type.setText(item.getName());
                    }
                    subType = item.getPid();
                    thirdType = item.getId();
                    loadOnePage();
                }
            });
            menuWindow.showAsDropDown(v);
        }
    }

    /**
     * Shows one header in blue with the blue arrow and the other three in black: 1 sort, 2 region,
     * 3 institution, 4 category; other values change nothing.
     */
    private void resetArrowColor(int type) {
        switch (type) {
            case 1:
                tv_compre_rank.setTextColor(getResources().getColor(R.color.color_blue_3a9efb));
                iv_compre_rank.setImageResource(R.mipmap.ic_arrow_down);
                tv_address.setTextColor(getResources().getColor(R.color.color_black));
                iv_address.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_hosp.setTextColor(getResources().getColor(R.color.color_black));
                iv_hosp.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_type.setTextColor(getResources().getColor(R.color.color_black));
                iv_type.setImageResource(R.mipmap.ic_arrow_down_black);

                break;
            case 2:
                tv_compre_rank.setTextColor(getResources().getColor(R.color.color_black));
                iv_compre_rank.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_address.setTextColor(getResources().getColor(R.color.color_blue_3a9efb));
                iv_address.setImageResource(R.mipmap.ic_arrow_down);
                tv_hosp.setTextColor(getResources().getColor(R.color.color_black));
                iv_hosp.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_type.setTextColor(getResources().getColor(R.color.color_black));
                iv_type.setImageResource(R.mipmap.ic_arrow_down_black);
                break;

            case 3:
                tv_compre_rank.setTextColor(getResources().getColor(R.color.color_black));
                iv_compre_rank.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_address.setTextColor(getResources().getColor(R.color.color_black));
                iv_address.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_hosp.setTextColor(getResources().getColor(R.color.color_blue_3a9efb));
                iv_hosp.setImageResource(R.mipmap.ic_arrow_down);
                tv_type.setTextColor(getResources().getColor(R.color.color_black));
                iv_type.setImageResource(R.mipmap.ic_arrow_down_black);
                break;

            case 4:
                tv_compre_rank.setTextColor(getResources().getColor(R.color.color_black));
                iv_compre_rank.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_address.setTextColor(getResources().getColor(R.color.color_black));
                iv_address.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_hosp.setTextColor(getResources().getColor(R.color.color_black));
                iv_hosp.setImageResource(R.mipmap.ic_arrow_down_black);
                tv_type.setTextColor(getResources().getColor(R.color.color_blue_3a9efb));
                iv_type.setImageResource(R.mipmap.ic_arrow_down);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the institution dropdown once initHosp has loaded entries; a pick stores the id,
     * updates the label and reloads from page 1.
     */
    public void showHosp(View v) {
        if (hosplList == null || hosplList.size() == 0) {
            return;
        }
        resetArrowColor(3);
        CompreRankWindow menuWindow = new CompreRankWindow(HospServiceActivity.this, hosplList, new CompreRankWindow.OnSelectListener() {
            @Override
            public void onSelect(RankModel item) {
                tv_hosp.setText(item.getName());
                // Converted to text because initData tests hospitalId with TextUtils.isEmpty and
                // sends it as a string.
                hospitalId = item.getId() + "";
                loadOnePage();
            }
        });
        menuWindow.showAsDropDown(v);
    }

    /**
     * Sets a vertical layout, creates both row lists, binds the adapter to list and registers this
     * activity for refresh and load-more.
     */
    private void initList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_list.setLayoutManager(linearLayoutManager);
        list = new ArrayList<>();
        dataBean = new ArrayList<>();
        mAdapter = new HospServiceAdapter(this, list);
        rv_list.setAdapter(mAdapter);
        rv_list.setRefreshAndLoadMoreListener(this);
        mAdapter.setOnItemListener((view, beanObjectNew, position) -> {
            // The tapped row's id is looked up in list by adapter position.
            HospServiceDetailActivity.startActivity(HospServiceActivity.this, list.get(position).getId());
        });
    }

    /**
     * Builds a request for 10 rows from every filter field and posts it. The callback stores the
     * response rows in dataBean. It then either replaces the visible rows (firstLoding) or hands
     * them to the adapter to append.
     */
    private void initData(int page, boolean firstLoding) {
        JsonObject body = new JsonObject();
        body.addProperty("pageIndex", page);
        body.addProperty("pageSize", 10);

        JsonObject filter = new JsonObject();
        filter.addProperty("sortType", sortType);
        // type is left out when 0, while unset subType, thirdType and coordinates are sent as
        // empty strings.
        if (type != 0) {
            filter.addProperty("type", type);
        }
        filter.addProperty("subType", subType == 0 ? "" : subType + "");
        filter.addProperty("thirdType", thirdType == 0 ? "" : thirdType + "");
        filter.addProperty("province", province);
        filter.addProperty("city", city);
        filter.addProperty("district", district);
        // A coordinate of 0 or below is sent as an empty string.
        filter.addProperty("latitude", AddressLogLati.latitude <= 0 ? "" : AddressLogLati.latitude + "");
        filter.addProperty("longitude", AddressLogLati.longitude <= 0 ? "" : AddressLogLati.longitude + "");
        if (!TextUtils.isEmpty(hospitalId)) {
            filter.addProperty("hospitalId", hospitalId);
        }
        body.add("filter", filter);

        RequestUtil.postRequest(this, RequestUtil.getApi().hospitalServiceList(RequestUtil.bulidRequestBody(body)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }
                try {
                    HospServiceModel serviceModelNew = RequestUtil.getGson().fromJson(result, HospServiceModel.class);
                    // A null body or list becomes an empty list, so loadMorePage's isEmpty check
                    // never meets null after a response.
                    if (serviceModelNew == null || serviceModelNew.getList() == null) {
                        dataBean = new ArrayList<>();
                    } else {
                        dataBean = serviceModelNew.getList();
                    }
                    if (firstLoding) {
                        // An empty first page only switches visibility: list keeps its old rows,
                        // hidden behind the empty view.
                        if (dataBean.size() != 0) {
                            list.clear();
                            list.addAll(dataBean);
                            mAdapter.addReFreshData();
                            ll_empty.setVisibility(View.GONE);
                            rv_list.setVisibility(View.VISIBLE);
                        } else {
                            ll_empty.setVisibility(View.VISIBLE);
                            rv_list.setVisibility(View.GONE);
                        }
                    } else {
                        // Later pages go through the adapter's append method rather than into list
                        // directly.
                        rv_list.setVisibility(View.VISIBLE);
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
        switch (requestCode) {
            case REQUEST_COE_OPEN_GPS:
                locationTip = false;
                startLocation();
                break;
            case REQUEST_COE_SET_LOCATION:
                if (data == null) {
                    return;
                }
                tv_address.setText(AddressLogLati.city);
                break;
            default:
                break;
        }
    }

    /**
     * Map state created by startLocation; this class never adds the MapView to the layout, and it
     * serves only to drive the location layer.
     */
    private AMap aMap;
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption clientOption;
    private MapView mapView;
    /**
     * Gate that lets onLocationChanged handle only the first fix after location starts or
     * restarts.
     */
    private boolean locationTip = false;

    /**
     * Sets up only while aMap is null. Registering this activity as location source and enabling
     * the my-location layer has the map call activate, which starts the one-shot client. The
     * continuous client created here also reports to onLocationChanged.
     */
    private void startLocation() {
        if (aMap == null) {
            mapView = new MapView(this);
            aMap = mapView.getMap();
            UiSettings uiSettings = aMap.getUiSettings();
            aMap.setLocationSource(this);
            uiSettings.setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            aMap.setMyLocationStyle(myLocationStyle);

            mLocationClient = new AMapLocationClient(this);
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setOnceLocation(false);
            mLocationOption.setWifiScan(true);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are ignored until activate has supplied mListener; the first accepted fix sets
        // locationTip, and later fixes from either client are dropped until onActivityResult
        // clears it.
        if (mListener != null && amapLocation != null) {
            if (locationTip) {
                return;
            } else {
                locationTip = true;
            }

            // An AMap error code of 0 means success; the fix goes into the shared AddressLogLati
            // fields that initData and the distance-sort check read, and any failure shows the
            // location prompt again.
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                AddressLogLati.latitude = amapLocation.getLatitude();
                AddressLogLati.longitude = amapLocation.getLongitude();
                AddressLogLati.city = amapLocation.getCity();
            } else {
                tipDialog();
            }
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            clientOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
            clientOption.setOnceLocationLatest(true);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the one-shot client unless deactivate has already cleared it.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
