/*
 * Shows the detail of one grabbed order and lets the doctor move it into service. The order number
 * arrives as an Intent extra, getOrderInfo posts it to the order-detail API, and the JSON reply is
 * parsed into odm, which every later method reads. Until that reply lands, odm is null and onClick
 * ignores taps. updateView copies odm into the text views, and checkButtonState maps the numeric
 * state to the text and colour of tv_state. A tap on tv_state in state 2 opens a confirmation
 * dialog; confirming posts state 3 and redraws the button from the local copy.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.grab.GrabSheetDetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.DialogUtil;

/**
 * 抢单详情
 */
public class OrderGrabDetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_state, tv_start_time, tv_end_time, hospAddress, inquiryPrice, serviceName, serviceTypeName, deptName;
    /**
     * Parsed order detail. It is null until the detail request succeeds, and after a state change
     * it is edited in place so the button can be redrawn without reloading.
     */
    private OrderDetailModel odm;
    /**
     * Key for both the detail request and the state update. It stays null if the Intent carried no
     * orderNumber extra.
     */
    private String orderNumber;
    private LinearLayout ll_service_detail,ll_sitting;

    public OrderGrabDetailActivity() {
        super(R.layout.activity_service_grab_order_detail);
    }

    /**
     * Puts the order number under the same extra key that getIntentData reads back, so the two
     * literals must stay identical.
     */
    public static void startActivity(Activity context, String orderNumber) {
        Intent intent = new Intent(context, OrderGrabDetailActivity.class);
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
        tv_state = (TextView) findViewById(R.id.tv_state);
        // tv_state gets its listener here and ll_service_detail gets its listener in initViews, so
        // both views must be found before initViews runs.
        tv_state.setOnClickListener(this);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        hospAddress = (TextView) findViewById(R.id.hospAddress);
        inquiryPrice = (TextView) findViewById(R.id.inquiryPrice);
        serviceName = (TextView) findViewById(R.id.serviceName);
        serviceTypeName = (TextView) findViewById(R.id.serviceTypeName);
        ll_service_detail = (LinearLayout) findViewById(R.id.ll_service_detail);
        ll_sitting = (LinearLayout) findViewById(R.id.ll_sitting);
        deptName = (TextView) findViewById(R.id.deptName);
    }

    @Override
    public void initViews() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("订单详情", R.color.main_black);
        ll_service_detail.setOnClickListener(this);
        // The detail is fetched last, once the title bar and listener are in place; the views it
        // fills were bound in findIds.
        getOrderInfo();
    }

    private void getOrderInfo() {
        RequestUtil.postRequest(this, RequestUtil.getApi().orderDetail(orderNumber), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                // A null body is ignored, leaving odm and the screen as they were.
                if (json == null) {
                    return;
                }
                try {
                    // If parsing throws, the catch below only prints the error, and odm keeps its
                    // previous value because the assignment never happens.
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

        // State codes that are not listed, such as 1 or 5, fall to default and leave tv_state with
        // whatever text and colour it already had.
        switch (odm.getState()) {
            default:
                break;
            case 2:
                //待服务  蓝色
                tv_state.setText("开始服务");
                // States 2 and 3 share the blue background, while 4 and 6 use the gray one; only
                // state 2 is acted on in stateFunc.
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
            case 6:
                tv_state.setText("已退款");
                tv_state.setBackgroundColor(getResources().getColor(R.color.color_gray2));
                break;
        }
    }

    /**
     * Fills the order fields and draws the state button.
     */
    public void updateView() {
        if(odm == null){
            return;
        }
        checkButtonState();
        serviceName.setText(odm.getProdName());//服务名称
        hospAddress.setText(odm.getPayeeInfo().getHospitalName());
        // The price is prefixed with the yuan sign, so a price of 120 is shown as ¥120.
        inquiryPrice.setText("¥" + odm.getPrice());
        // The service type label is fixed text rather than read from odm.
        serviceTypeName.setText("院外援助");
        deptName.setText(odm.getPayeeInfo().getDept());
        tv_start_time.setText(odm.getStartTime());
        tv_end_time.setText(odm.getEndTime());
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
                // Opens the product detail by the product id taken from prodInfo; the 1 and false
                // are passed as they stand.
                GrabSheetDetailActivity.startActivity(this,odm.getProdInfo().getId(),1,false);
                break;
        }
    }

    //状态按钮点击事件
    private void stateFunc() {
        if (odm == null) {
            return;
        }
        // Only state 2 leads anywhere; taps in every other state do nothing.
        if (odm.getState() == 2) {
            //待服务  蓝色
            startService();
        }
    }

    //开始服务对话框提示
    private void startService() {
        // Reuses the logout dialog layout, hides its content view and puts the warning about
        // credit into the title instead.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.title);
        TextView tv_content = view.findViewById(R.id.content);
        tv_content.setVisibility(View.GONE);
        tv_sure.setText("确认");
        tv_cancel.setText("取消");
        tv_title.setText("开始服务后若不能完成服务，将会影响您的信用");
        tv_sure.setOnClickListener(view1 -> {
            dialog.dismiss();
            // The dialog is dismissed before the request is sent, and the state does not change
            // until the server replies.
            start();
        });
        tv_cancel.setOnClickListener(view1 -> {
            dialog.cancel();
        });
        dialog.show();
    }

    private void start() {
        JsonObject jsonObject = new JsonObject();
        // The body carries the order number as id and the target state 3, which checkButtonState
        // shows as in service.
        jsonObject.addProperty("id", orderNumber);
        jsonObject.addProperty("state", 3);

        RequestUtil.postRequest(this, RequestUtil.getApi().orderState(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                if (json == null) {
                    return;
                }
                try {
                    // On success, only the state is changed locally and the button redrawn; every
                    // other field keeps its loaded value.
                    odm.setState(3);
                    checkButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
