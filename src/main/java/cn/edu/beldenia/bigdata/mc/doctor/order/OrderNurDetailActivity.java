/*
 * Shows the detail of a nursing or accompanying order and walks the doctor through accepting it
 * and then starting it. The order number comes from the Intent, getOrderInfo loads the detail into
 * odm, and updateView fills the fields. updateView picks the hospital row or the address and area
 * rows by product type, and loads contact pictures into a three-column photo grid. Taps on
 * tv_state drive a two-step flow. In state 2, the order is accepted by posting state 8. In state
 * 8, a warning dialog and then a code-entry dialog lead to posting state 3 with the entered
 * confirmCode. Each successful post sets odm's state locally and redraws only the button.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.SeePhotoAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.AccompNursDetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderNurDetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    //图片
    private SeePhotoAdapter mAdapter;
    /**
     * Picture URLs shared by the photo adapter and the full-screen viewer. The list is cleared and
     * refilled in place rather than replaced, then handed to the adapter again.
     */
    private List<String> url = new ArrayList<>();

    private TextView tv_price,//价格
            tv_name,//姓名
            tv_time,//服务开始时间
            tv_contactsName,//联系人姓名
            tv_sex,//联系人性别
            tv_phone,//联系人手机号
            tv_address,//详细地址
            tv_hosp,//院区
            tv_age,//联系人就诊年龄
            tv_area,//陪护区域
            tv_state,//状态
            tv_service_name;//服务项目
    private RecyclerView rv_photo;

    /**
     * ll_hosp is shown for accompany orders; ll_nursing and ll_area are shown for every other
     * product type.
     */
    private LinearLayout ll_service_detail,ll_hosp,ll_nursing,ll_area;

    /**
     * Parsed order detail. It is null until the detail request succeeds, and onClick ignores taps
     * while it is null.
     */
    private OrderDetailModel odm;
    /**
     * Used as the id in the detail request and in all three state posts; it stays null if the
     * Intent lacked the extra.
     */
    private String orderNumber;
    Dialog dialog = null;

    public OrderNurDetailActivity() {
        super(R.layout.activity_order_nur_detail);
    }

    public static void startActivity(Activity context, String orderNumber) {
        Intent intent = new Intent(context, OrderNurDetailActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        context.startActivity(intent);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        if (intent.hasExtra("orderNumber")) {
            orderNumber = intent.getStringExtra("orderNumber");
        }
    }

    @Override
    public void findIds() {

        tv_service_name = findViewById(R.id.tv_service_name);
        tv_price = findViewById(R.id.tv_price);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_contactsName = findViewById(R.id.tv_contactsName);
        tv_sex = findViewById(R.id.tv_sex);
        tv_phone = findViewById(R.id.tv_phone);
        tv_age = findViewById(R.id.tv_age);
        tv_area = findViewById(R.id.tv_area);
        tv_address = findViewById(R.id.tv_address);
        tv_hosp = findViewById(R.id.tv_hosp);

        ll_service_detail = findViewById(R.id.ll_service_detail);
        ll_hosp = findViewById(R.id.ll_hosp);
        ll_nursing = findViewById(R.id.ll_nursing);
        ll_area = findViewById(R.id.ll_area);

        tv_state = findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);
        ll_service_detail.setOnClickListener(this);

        rv_photo = findViewById(R.id.rv_photo);
    }

    @Override
    public void initViews() {
        initTitle();
        // The grid and adapter are set up before the request is sent, so updateView can pass
        // pictures to them as soon as the reply arrives.
        intPhotoView();
        getOrderInfo();
    }

    @SuppressLint("SetTextI18n")
    private void intPhotoView() {
        // Three pictures per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_photo.setLayoutManager(layoutManager);
        mAdapter = new SeePhotoAdapter(this, false);
        rv_photo.setAdapter(mAdapter);
        mAdapter.setDates(url);
        // Tapping a picture opens the full-screen viewer with the whole url list and the position
        // the adapter reports, so the viewer can page through every picture.
        mAdapter.setOnItemListener((viewHolder, entity, position) -> {
            Map<String, Object> map = new HashMap<>();
            map.put(ViewBigPicActivity.LIST, url);
            map.put(ViewBigPicActivity.POSITION, position);
            startActivity(ViewBigPicActivity.class, map);

        });
    }

    private void initTitle() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("订单详情", R.color.main_black);
    }

    //初始化信息
    private void updateView() {
        //按钮状态修改
        checkButtonState();
        //内容刷新
        if(odm == null){
            return;
        }
        tv_service_name.setText(odm.getProdName());
        tv_price.setText(odm.getPrice());
        tv_name.setText(odm.getPayeeInfo().getName());
        tv_time.setText(odm.getStartTime());
        tv_contactsName.setText(odm.getContactInfo().getName());
        // A sex code of 1 shows as male; any other value, including 0, shows as female.
        tv_sex.setText(odm.getContactInfo().getSex()==1?"男":"女");
        tv_phone.setText(odm.getContactInfo().getPhone());
        tv_age.setText(odm.getContactInfo().getAge());
        // Accompany orders put the address in the hospital row and hide the nursing and area rows.
        // Every other type fills the address and service area and shows those rows instead.
        if(odm.getProdInfo().getType() == ServiceType.SERVICE_ACCOMPANY){
            tv_hosp.setText(odm.getAddress());
            ll_hosp.setVisibility(View.VISIBLE);
            ll_nursing.setVisibility(View.GONE);
            ll_area.setVisibility(View.GONE);
        }else{
            tv_address.setText(odm.getAddress());
            tv_area.setText(odm.getArea());
            ll_hosp.setVisibility(View.GONE);
            ll_area.setVisibility(View.VISIBLE);
            ll_nursing.setVisibility(View.VISIBLE);
        }
        // Pictures are replaced only when the array has at least one entry; a null or empty array
        // leaves the current list and grid unchanged.
        if(odm.getContactPictureArr() != null && odm.getContactPictureArr().length >0){
            url.clear();
            url.addAll(Arrays.asList(odm.getContactPictureArr()));
            mAdapter.setDates(url);
        }
    }

    private void getOrderInfo() {
        RequestUtil.postRequest(this, RequestUtil.getApi().orderDetail(orderNumber), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                if (json == null) {
                    return;
                }
                try {
                    odm = RequestUtil.getGson().fromJson(json, OrderDetailModel.class);
                    if (odm == null) {
                        return;
                    }
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //按钮状态判定
    private void checkButtonState() {
        // The codes differ from the grab screen: 2 reads as accept order, 8 as start service, and
        // 5 as refund in progress. There is no default branch, so codes such as 1 or 7 leave the
        // button unchanged.
        switch (odm.getState()) {
            case 2:
                //待服务  蓝色
                tv_state.setText("接单");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_blue2));
                break;
            case 3:
                tv_state.setText("服务中");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_blue2));
                break;
            case 4:
                tv_state.setText("已完成");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_gray2));
                break;
            case 5:
                tv_state.setText("退款中");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_gray2));
                break;
            case 6:
                tv_state.setText("已退款");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_gray2));
                break;
            case 8:
                tv_state.setText("开始服务");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_blue2));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Nothing acts before the detail has loaded.
        if (odm == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_state:
                stateFunc();
                break;
            case R.id.ll_service_detail:
                // Opens the accompany and nursing product detail by product id, passing true as
                // the last argument.
                AccompNursDetailActivity.startActivity(this,odm.getProdInfo().getId(),1,true);
                break;
        }
    }

    private void stateFunc() {
        if(odm == null){
            return;
        }
        // Two steps: state 2 accepts the order and moves it to 8, and state 8 starts it, moving it
        // to 3 after the code dialog. Taps in any other state do nothing.
        if (odm.getState() == 2) {
            //商家推单 接单
            receiveOrder();
        } else if (odm.getState() == 8) {
            //待服务  蓝色
            startService();
        }
    }

    private void receiveOrder() {
        //医生接单
        JsonObject jsonObject = new JsonObject();
        // Accepting posts the order number as id with the target state 8.
        jsonObject.addProperty("id", orderNumber);
        jsonObject.addProperty("state", 8);
        RequestUtil.postRequest(this, RequestUtil.getApi().orderState(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                try {
                    // The state is set to 8 on every success callback, whatever the body holds, so
                    // the next tap on tv_state opens the start-service prompt.
                    odm.setState(8);
                    checkButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //开始服务对话框提示
    private void startService() {
        // Reuses the logout dialog layout, with a short notice in the title and the warning about
        // credit in the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.title);
        TextView tv_content = view.findViewById(R.id.content);
        tv_title.setText("提示");
        tv_sure.setText("确认");
        tv_cancel.setText("取消");
        tv_content.setText("开始服务后若不能完成服务，将会影响您的信用");
        tv_sure.setOnClickListener(view1 -> {
            dialog.dismiss();
            // Confirming posts nothing yet; start only opens the dialog that asks for the visit
            // code.
            start();
        });
        tv_cancel.setOnClickListener(view1 -> {
            dialog.cancel();
        });
        dialog.show();
    }

    private void start() {
        //确认之后要求输入就诊码
        offSitPutCode();
    }

    private void offSitPutCode() {
        // Builds the dialog with the module's own DialogUtil, written out in full because the
        // imported DialogUtil comes from the nim uikit.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_tip_input, null);
        Dialog dialog = cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_content = view.findViewById(R.id.content);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(view1 -> {
            String content = tv_content.getText().toString().trim();
            // Blank or whitespace-only input shows a toast asking for the visit code the user
            // supplied, and the dialog stays open for another try.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "请输入用户提供的就诊码", Toast.LENGTH_LONG).show();
            } else {
                // The request is sent and the dialog closed at once, before any reply arrives; a
                // failed post leaves the state at 8, so the flow can be repeated.
                sureFinish(getText(tv_content));
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(view1 -> {
            dialog.cancel();
        });
        dialog.show();
    }

    private void sureFinish(String content) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", orderNumber);
        jsonObject.addProperty("state", 3);
        // The entered code travels as confirmCode, alongside the id and the target state 3.
        jsonObject.addProperty("confirmCode", content);

        RequestUtil.postRequest(this, RequestUtil.getApi().orderState(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                // A null body leaves odm at state 8 and the button showing start service.
                if (json == null) {
                    return;
                }
                try {
                    // Only a reply with a body switches the local state to 3 and redraws the
                    // button as in service.
                    odm.setState(3);
                    checkButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
