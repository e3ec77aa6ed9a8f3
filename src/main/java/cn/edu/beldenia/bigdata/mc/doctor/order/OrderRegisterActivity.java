/*
 * Shows the detail of one registration order and lets the doctor move it into service. The order
 * number comes in through the intent, getOrderInfo fetches the detail, and updateView fills the
 * views from the OrderDetailModel held in odm. The bottom button's label follows the order state
 * in odm. Tapping it in state 2 opens a warning dialog, then a dialog asking for the visit code,
 * and sureFinish posts state 3 with that code. On success, odm's state is set to 3 locally and the
 * button is relabelled. Until the detail has loaded, odm is null and clicks are ignored.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.DialogUtil;

/**
 * 挂号订单详情
 */
public class OrderRegisterActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_service_name;
    private TextView serviceTypeName;
    private TextView docName;
    private TextView deptName;
    private LinearLayout ll_time;
    private TextView tv_time;
    private LinearLayout ll_service_detail;
    private TextView phone;
    private TextView idCard;
    private TextView gender;
    private TextView contactsName;
    private TextView deptPosition;
    private TextView tv_state;
    private LinearLayout ll_sitting;
    private TextView serviceName;
    private TextView hospName;
    private TextView hospAddress;
    private TextView inquiryPrice;//订单价格
    /**
     * Starts as the registration type and is not reassigned here, so start() takes the visit-code
     * path and sureFinish adds confirmCode.
     */
    private int serviceType = ServiceType.SERVICE_REGISTER;
    /**
     * Taken from the "orderNumber" extra; used both to fetch the detail and as the "id" of the
     * state update.
     */
    private String orderNumber;
    /**
     * Null until the detail response parses; onClick, stateFunc, checkButtonState and sureFinish's
     * callback all read it.
     */
    private OrderDetailModel odm;

    public OrderRegisterActivity() {
        super(R.layout.activity_service_order_detail);
    }

    /**
     * The extra key must match the one getIntentData reads.
     */
    public static void startActivity(Activity activity, String orderNumber) {
        Intent intent = new Intent(activity, OrderRegisterActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        activity.startActivity(intent);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        Intent intent = getIntent();
        // Without the extra, orderNumber stays null and is still passed to the detail request.
        if (intent.hasExtra("orderNumber"))
            orderNumber = intent.getStringExtra("orderNumber");
    }

    @Override
    public void findIds() {
        contactsName = (TextView) findViewById(R.id.contactsName);
        hospAddress = (TextView) findViewById(R.id.hospAddress);
        gender = (TextView) findViewById(R.id.gender);
        hospName = (TextView) findViewById(R.id.hospName);
        idCard = (TextView) findViewById(R.id.idCard);
        inquiryPrice=(TextView) findViewById(R.id.inquiryPrice);
        phone = (TextView) findViewById(R.id.phone);
        serviceName = (TextView) findViewById(R.id.serviceName);
        serviceTypeName = (TextView) findViewById(R.id.serviceTypeName);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_service_name = (LinearLayout) findViewById(R.id.ll_service_name);
        ll_service_detail = (LinearLayout) findViewById(R.id.ll_service_detail);
        ll_sitting = (LinearLayout) findViewById(R.id.ll_sitting);
        docName = (TextView) findViewById(R.id.docName);
        deptName = (TextView) findViewById(R.id.deptName);
        deptPosition = (TextView) findViewById(R.id.deptPosition);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        // This is the same view as ll_service_detail; initTitle sets the same listener on it
        // again.
        findViewById(R.id.ll_service_detail).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        initTitle();
        getOrderInfo();
    }

    private void initTitle() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("订单详情", R.color.main_black);
        // Relies on findIds having already assigned ll_service_detail, or this throws a
        // NullPointerException.
        ll_service_detail.setOnClickListener(this);
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        // The request is fired with whatever orderNumber holds; the callback fills odm and then
        // the views.
        RequestUtil.postRequest(this, RequestUtil.getApi().orderDetail(orderNumber), new PostCallBack() {
            @Override
            public void onSuccess(String responseString) {
                // A null response or a null parse result leaves odm null, which keeps every click
                // handler inert.
                if (responseString == null)
                    return;
                try {
                    odm = RequestUtil.getGson().fromJson(responseString, OrderDetailModel.class);
                    if (odm == null)
                        return;
                    updateView();
                } catch (Exception e) {
                    // A parse failure, or a null nested object hit in updateView, is only printed;
                    // odm may already be set while the views are half filled.
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 设置底部按钮状态
     */
    private void checkButtonState(){
        // Only states 2, 3, 4 and 6 change the button; any other state leaves the layout's own
        // text and colour.
        switch (odm.getState()){
            case 2:
                tv_state.setText("开始服务");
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

    public void updateView() {
        // Switches the shared layout to the registration form, with the seating and time rows
        // shown and the service-name and service-detail rows hidden.
        ll_sitting.setVisibility(View.VISIBLE);
        ll_time.setVisibility(View.VISIBLE);
        ll_service_name.setVisibility(View.GONE);
        ll_service_detail.setVisibility(View.GONE);
        checkButtonState();
        hospAddress.setText(odm.getAddress());
        // Assumes the payee, contact and product sub-objects are present; if one is null, the
        // NullPointerException is caught in getOrderInfo's callback.
        hospName.setText(odm.getPayeeInfo().getHospitalName());
        inquiryPrice.setText("¥"+odm.getPrice());
        serviceTypeName.setText("挂号");
        docName.setText(odm.getPayeeInfo().getName());//受托人姓名
        deptName.setText(odm.getPayeeInfo().getDept());
        // An empty start time leaves tv_time with its layout text.
        if (!TextUtils.isEmpty(odm.getStartTime()))
            tv_time.setText(odm.getStartTime());
        contactsName.setText(odm.getContactInfo().getName());
        // Sex code 1 shows 男; any other value, including 0, shows 女.
        gender.setText(odm.getContactInfo().getSex()==1?"男":"女");
        phone.setText(odm.getContactInfo().getPhone());
        idCard.setText(odm.getContactInfo().getIdNumber());
        deptPosition.setText(odm.getProdInfo().getDeptPosition());
    }

    @Override
    public void onClick(View v) {
        // Nothing acts before the detail has loaded.
        if (odm == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_service_detail:    //查看服务详情
                // Opens the service detail, passing the product id as the agency id it reads.
                ServiceDetailActivity.startActivity(OrderRegisterActivity.this, odm.getProdInfo().getId());
                break;
            case R.id.tv_state:
                stateFunc();
                break;
        }
    }

    private void stateFunc() {
        // Only state 2 starts anything; state 3 is a no-op, and every other state does nothing
        // either.
        switch (odm.getState()){
            case 2:
                startService();
                break;
            case 3://服务中
                break;
        }
    }

    Dialog dialog = null;

    /**
     * 开始服务
     */
    private void startService() {
        // The first of two dialogs: a credit warning that must be confirmed before the visit-code
        // dialog opens.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        // The click lambdas below capture this local dialog.
        Dialog dialog = DialogUtil.getDialog(this, dialogView, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView sure = (TextView) dialogView.findViewById(R.id.tv_sure);
        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        TextView content = (TextView) dialogView.findViewById(R.id.content);
        title.setText("提示");
        sure.setText("确认");
        cancel.setText("取消");
        content.setText("开始服务后若不能完成服务，将会影响您的信用");
        sure.setOnClickListener(v->{
            // The warning is dismissed before the next dialog opens, so the two never stack.
            dialog.dismiss();
            start();
        });
        cancel.setOnClickListener(v-> dialog.cancel());
        dialog.show();
    }

    private void start() {
        if (serviceType == ServiceType.SERVICE_REGISTER) {
            offSitPutCode();
        } else {
            // This branch sends no code; confirmCode is added only for the registration type, so
            // null is never posted.
            sureFinish(null);
        }
    }

    /**
     * 输入就诊码的弹窗
     */
    private void offSitPutCode() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_tip_input, null);
        // This uses the project's own DialogUtil, not the one imported above.
        Dialog dialog = cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil.getDialog(this, dialogView, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView contentTv = (TextView) dialogView.findViewById(R.id.content);
        TextView sureTv = (TextView) dialogView.findViewById(R.id.tv_sure);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.tv_cancel);
        sureTv.setOnClickListener(v -> {
            // Blank input, including whitespace only, keeps the dialog open with a toast, so an
            // empty code is never sent.
            if (TextUtils.isEmpty(contentTv.getText().toString().trim())) {
                Toast.makeText(OrderRegisterActivity.this, "请输入用户提供的就诊码", Toast.LENGTH_LONG).show();
                return;
            }
            sureFinish(getText(contentTv));
            // The dialog closes right after the request is queued, whatever the outcome.
            dialog.dismiss();
        });
        cancelTv.setOnClickListener(v -> dialog.cancel());
        dialog.show();
    }

    /**
     * Builds a body such as {"id":"A1","state":3,"confirmCode":"1234"} for order A1 with code
     * 1234.
     */
    private void sureFinish(String code) {
        JsonObject object = new JsonObject();
        object.addProperty("id", orderNumber);
        object.addProperty("state", 3);
        if (serviceType == ServiceType.SERVICE_REGISTER)
            object.addProperty("confirmCode", code);
        RequestUtil.postRequest(this, RequestUtil.getApi().orderState(RequestUtil.bulidRequestBody(object)), new PostCallBack() {
            @Override
            public void onSuccess(String responseString) {
                // Any non-null response is treated as success; its content is not inspected.
                if (responseString == null)
                    return;
                try {
                    // Updates the state locally instead of reloading, so the button changes to 服务中
                    // and a second tap does nothing.
                    odm.setState(3);
                    checkButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
