/*
 * Shows the result of a proxy service as a text description and a three-column grid of photos. The
 * description and photo URL array arrive as intent extras. initViews sets the title, builds the
 * grid, and then fills it. Tapping a photo opens the full-size viewer with the whole URL list and
 * the tapped position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.SeePhotoAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代办结果
 */
public class PresentationActivity extends BaseProtocolActivity implements View.OnClickListener {
    private RecyclerView rv_photo;
    private SeePhotoAdapter mAdapter;
    private List<String> url;
    private String resultDesc;
    private int serviceType;
    private String[] graphicalResult;
    private TextView tv_desc;

    public PresentationActivity() {
        super(R.layout.activity_presentation);
    }

    /**
     * serviceType is put in the intent but not read back in getIntentData.
     */
    public static void startActivity(Activity activity, String resultDesc, String[] graphicalResult, int serviceType) {
        Intent intent = new Intent(activity, PresentationActivity.class);
        intent.putExtra("resultDesc", resultDesc);
        intent.putExtra("graphicalResult", graphicalResult);
        intent.putExtra("serviceType", serviceType);
        activity.startActivity(intent);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        resultDesc = intent.getStringExtra("resultDesc");
        // May be null when the caller passed no array; initData checks for that.
        graphicalResult = intent.getStringArrayExtra("graphicalResult");
    }


    @Override
    public void findIds() {
        rv_photo = (RecyclerView) findViewById(R.id.rv_photo);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    public void initViews() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("代办结果", R.color.main_black);
        intPhotoView();
        initData();
    }

    private void initData() {
        if (!TextUtils.isEmpty(resultDesc))
            tv_desc.setText(resultDesc);
        if (graphicalResult != null && graphicalResult.length > 0) {
            // The array is copied into a new list, so the viewer gets a List rather than an array;
            // for example, two URLs give two grid cells.
            url = new ArrayList<>();
            url.addAll(Arrays.asList(graphicalResult));
            mAdapter.setDates(url);
        }
    }

    @SuppressLint("SetTextI18n")
    private void intPhotoView() {
        // Three photos per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rv_photo.setLayoutManager(manager);
        mAdapter = new SeePhotoAdapter(this, false);
        rv_photo.setAdapter(mAdapter);
        // url is still null here, because initData fills it afterwards.
        mAdapter.setDates(url);
        // The lambda reads the url field at tap time, so it sees the list built in initData.
        mAdapter.setOnItemListener((holder, entity, position) -> {
            Map<String, Object> map = new HashMap<>();
            map.put(ViewBigPicActivity.LIST, url);
            map.put(ViewBigPicActivity.POSITION, position);
            startActivity(ViewBigPicActivity.class, map);
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
