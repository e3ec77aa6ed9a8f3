/*
 * Fetches and shows one proxy service item: its name, type, price, address, notes, proxy person
 * and photos. The agency id comes from the intent, initData posts it to the detail API, and
 * updateViewDoc writes the parsed AgencyServiceDetailModel into the views. intPhotoView must run
 * before initData, because updateViewDoc refills the url list and adapter that it creates. Tapping
 * a photo opens the full-size viewer at that position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.SeePhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务详情
 */
public class ServiceDetailActivity extends BaseProtocolActivity {
    private TextView description;//备注信息：代办注意点
    private TextView hospName;
    private TextView originalPrice;//原价
    private TextView platformPrice;//服务价格
    private TextView hospAddress;//医院地址
    private RecyclerView rv_photo;
    /**
     * Read from the "agencyId" extra; startActivity below writes that same key.
     */
    private String agencyId;
    private TextView serviceName;
    private TextView tv_doctor;//代办人姓名
    private TextView typeName;//代办服务类别名称
    /**
     * One list object, created in intPhotoView and shared with the adapter and the picture viewer;
     * it is refilled in place, never replaced.
     */
    private List<String> url;
    private SeePhotoAdapter mAdapter;

    /**
     * Null until the detail response parses.
     */
    AgencyServiceDetailModel itemAs;

    public ServiceDetailActivity() {
        super(R.layout.activity_service_detail);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        agencyId = intent.getStringExtra("agencyId");
    }

    @Override
    public void findIds() {
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        description = (TextView) findViewById(R.id.description);
        hospAddress = (TextView) findViewById(R.id.hospAddress);
        hospName = (TextView) findViewById(R.id.hospName);

        originalPrice = (TextView) findViewById(R.id.originalPrice);
        platformPrice = (TextView) findViewById(R.id.platformPrice);
        serviceName = (TextView) findViewById(R.id.serviceName);

        typeName = (TextView) findViewById(R.id.typeName);
        tv_doctor = (TextView) findViewById(R.id.tv_doctor);
    }

    @Override
    public void initViews() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("服务详情", R.color.main_black);
        // Runs before initData so that url and mAdapter exist when updateViewDoc uses them.
        intPhotoView();
        initData();
    }

    private void initData() {
            RequestUtil.postRequest(this, RequestUtil.getApi().docAgentDetail(agencyId), new PostCallBack() {
                @Override
                public void onSuccess(String responseString) {
                    // A null response leaves the screen showing only its layout defaults.
                    if (responseString == null)
                        return;
                    try {
                        // If parsing yields null, updateViewDoc throws on itemAs, and the catch
                        // only prints the stack trace.
                        itemAs = RequestUtil.getGson().fromJson(responseString, AgencyServiceDetailModel.class);
                        updateViewDoc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    public void updateViewDoc() {
        // Switches the layout to the doctor-side form, with the hospital name and price frame
        // hidden and the proxy person's name shown.
        hospName.setVisibility(View.GONE);
        findViewById(R.id.fl_price).setVisibility(View.GONE);
        tv_doctor.setVisibility(View.VISIBLE);
        // platformPrice sits in the hidden fl_price frame only if the layout nests it there; its
        // colour and text are set regardless.
        platformPrice.setTextColor(getResources().getColor(R.color.color_black));
        description.setText(itemAs.getDescript()); //代办注意点
        // Labels are prepended to the values; a null field shows as the text "null", for example
        // "详细地址：null".
        hospAddress.setText("详细地址：" + itemAs.getAddress());//医院地址
        platformPrice.setText("¥" + itemAs.getPrice());
        serviceName.setText("服务名称：" + itemAs.getName());
        typeName.setText("类型：" + itemAs.getServiceTypeName());
        tv_doctor.setText("代办人：" + itemAs.getDoctorName());
        // With no pictures, the list keeps its earlier contents, which is empty on first load.
        if (itemAs.getPicture() != null && itemAs.getPicture().length > 0) {
            // Cleared first so that a reload replaces the photos instead of appending; for
            // example, three pictures give exactly three cells.
            url.clear();
            url.addAll(Arrays.asList(itemAs.getPicture()));
        }
        // Called even when nothing changed, so the adapter always gets the current list.
        mAdapter.setDates(url);
    }

    @SuppressLint("SetTextI18n")
    private void intPhotoView() {
        url = new ArrayList<>();
        // Three photos per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_photo.setLayoutManager(manager);
        mAdapter = new SeePhotoAdapter(this, false);
        rv_photo.setAdapter(mAdapter);
        mAdapter.setDates(url);
        // The viewer receives the live list, so it shows whatever updateViewDoc last put there.
        mAdapter.setOnItemListener((holder, entity, position) -> {
            Map<String, Object> map = new HashMap<>();
            map.put(ViewBigPicActivity.LIST, url);
            map.put(ViewBigPicActivity.POSITION, position);
            startActivity(ViewBigPicActivity.class, map);
        });

    }

    /**
     * Callers pass the agency id; OrderRegisterActivity passes the product id.
     */
    public static void startActivity(Activity activity, String agencyId) {
        Intent intent = new Intent(activity, ServiceDetailActivity.class);
        intent.putExtra("agencyId", agencyId);
        activity.startActivity(intent);
    }
}
