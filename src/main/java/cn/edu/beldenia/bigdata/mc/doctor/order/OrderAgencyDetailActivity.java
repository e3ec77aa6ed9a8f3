/*
 * Shows one service order, fetched by the order number passed in the intent, and lets the doctor
 * move it forward. initViews sets the title bar and sends the detail request; on success odm is
 * stored and updateView fills the fields, then the state button, then the result row. Tapping the
 * state button accepts an order in state 2 by posting state 8. In state 8 it starts the order by
 * posting state 3, after a confirm dialog. Each success changes odm locally and redraws without
 * reloading. The result row opens the uploaded pictures when there are any, and the upload screen
 * otherwise.
 */
package cn.edu.beldenia.bigdata.mc.doctor.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.ServiceType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.agency.AgencyDetailActivity;
import cn.edu.beldenia.bigdata.mc.doctor.home.service.help.UploadServiceActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.DialogUtil;

/**
 * 代办服务详情
 */
public class OrderAgencyDetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_service_name;
    private TextView tv_price;
    private TextView tv_helper_name;
    private TextView tv_address;
    private TextView tv_patient_name;
    private TextView tv_sex;
    private TextView tv_phone;

    private TextView tv_state;

    private TextView tv_age;

    private TextView tv_result;

    private LinearLayout ll_result;

    /**
     * Read from the intent extra orderNumber. It is the id in the detail request and in both state
     * posts.
     */
    private String orderNumber;

    /**
     * Null until the detail request succeeds; click handling and onActivityResult check it first.
     */
    private OrderDetailModel odm;

    /**
     * Use this to open the screen, since getIntentData reads the order number from the same
     * orderNumber extra.
     */
    public static void startActivity(Activity activity, String orderNumber) {
        Intent intent = new Intent(activity, OrderAgencyDetailActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        activity.startActivity(intent);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();

        Intent intent = getIntent();

        // Without the extra, orderNumber stays null.
        if (intent.hasExtra("orderNumber")) {
            orderNumber = intent.getStringExtra("orderNumber");
        }
    }

    public OrderAgencyDetailActivity() {
        super(R.layout.activity_order_agency_detail);
    }

    @Override
    public void findIds() {
        tv_service_name = findViewById(R.id.tv_service_name);
        tv_price = findViewById(R.id.tv_price);
        tv_helper_name = findViewById(R.id.tv_helper_name);
        tv_address = findViewById(R.id.tv_address);
        tv_patient_name = findViewById(R.id.tv_patient_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_phone = findViewById(R.id.tv_phone);
        tv_age = findViewById(R.id.tv_age);
        tv_result = findViewById(R.id.tv_result);

        tv_state = findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);

        ll_result = findViewById(R.id.ll_result);
        ll_result.setOnClickListener(this);
        findViewById(R.id.ll_service_detail).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        initTitle();
        getOrderInfo();
    }

    private void checkResult() {
        // Any state from 3 up shows the row: for example 3, 4, 6 and also 8 pass, while 2 hides
        // it.
        if (odm.getState() >= 3) {
            ll_result.setVisibility(View.VISIBLE);

            // A null or empty picture array counts as no result yet, so the row offers upload.
            // This matches the test onClick uses to choose between viewing and uploading.
            if (odm.getResultPictureArr() != null && odm.getResultPictureArr().length > 0) {
                tv_result.setText("点击查看");
            } else {
                tv_result.setText("点击上传");
            }
        } else {
            ll_result.setVisibility(View.GONE);
        }
    }

    private void initTitle() {
        getWindow().setBackgroundDrawable(null);
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("订单详情", R.color.main_black);
    }

    private void updateView() {

        if (odm == null) {
            return;
        }

        // Runs inside getOrderInfo's try block. If payee or contact info is null, the exception is
        // printed and the fields after it, the button and the result row stay unset.
        tv_service_name.setText(odm.getProdName());
        tv_price.setText(odm.getPrice());
        tv_address.setText(odm.getAddress());
        tv_helper_name.setText(odm.getPayeeInfo().getName());

        tv_patient_name.setText(odm.getContactInfo().getName());
        // Sex 1 shows 男; any other value, 0 included, shows 女.
        tv_sex.setText(odm.getContactInfo().getSex() == 1 ? "男" : "女");
        tv_phone.setText(odm.getContactInfo().getPhone());
        // getAge() is already a String; appending "" shows a missing age as "null".
        tv_age.setText(odm.getContactInfo().getAge() + "");

        // Button first, then result row; both read odm's state.
        checkButtonState();

        checkResult();
    }

    private void getOrderInfo() {
        RequestUtil.postRequest(OrderAgencyDetailActivity.this, RequestUtil.getApi().orderDetail(orderNumber), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null body leaves the screen unfilled and odm null, so later taps do nothing.
                if (result == null)
                    return;
                try {
                    odm = RequestUtil.getGson().fromJson(result, OrderDetailModel.class);
                    if (odm == null)
                        return;
                    updateView();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void checkButtonState() {
        // States not listed, such as 1 or 7, leave the button's text and color as they were.
        switch (odm.getState()) {
            case 2:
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
    public void onClick(View v) {
        // Nothing acts before the detail has loaded.
        if (odm == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_state:
                stateFunc();

                break;

            case R.id.ll_result:
                // With pictures, open the viewer with the result text and pictures; without, open
                // the upload screen for this order.
                if (odm.getResultPictureArr() != null && odm.getResultPictureArr().length > 0) {
                    PresentationActivity.startActivity(this, odm.getResultDesc(), odm.getResultPictureArr(), ServiceType.SERVICE_AGENCY);
                } else {
                    UploadServiceActivity.startActivity(this, orderNumber);
                }
                break;

            case R.id.ll_service_detail:
                AgencyDetailActivity.startActivity(this, odm.getProdInfo().getId(), 1);
                break;
        }
    }

    private void stateFunc() {
        // Only states 2 (accept) and 8 (start) act on a tap; every other state ignores it.
        switch (odm.getState()) {
            case 2:
                receiveOrder();
                break;

            case 8:
                startService();
                break;
        }
    }

    /**
     * Posts state 8 for this order; on success odm becomes 8 and the button reads 开始服务.
     * checkResult is not rerun here, so the result row keeps its earlier visibility until the next
     * state change or reload.
     */
    private void receiveOrder() {

        JsonObject json = new JsonObject();
        json.addProperty("id", orderNumber);
        json.addProperty("state", 8);
        RequestUtil.postRequest(this, RequestUtil.getApi().orderState(RequestUtil.bulidRequestBody(json)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    odm.setState(8);
                    checkButtonState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void startService() {

        // In the confirm dialog, only 确认 dismisses and calls start(); 取消 cancels without sending
        // any request.
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, v, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_sure = v.findViewById(R.id.tv_sure);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView title = v.findViewById(R.id.title);
        TextView content = v.findViewById(R.id.content);
        title.setText("提示");
        tv_sure.setText("确认");
        tv_cancel.setText("取消");
        content.setText("开始服务后若不能完成代办事项，将会影响您的信用");
        tv_sure.setOnClickListener(view -> {
            dialog.dismiss();
            start();
        });
        tv_cancel.setOnClickListener(view -> dialog.cancel());
        dialog.show();
    }

    /**
     * Posts state 3. On a non-null reply odm becomes 3, the button reads 服务中, and checkResult
     * shows the result row, since 3 is the lowest state that shows it.
     */
    private void start() {
        JsonObject json = new JsonObject();
        json.addProperty("id", orderNumber);
        json.addProperty("state", 3);

        RequestUtil.postRequest(this, RequestUtil.getApi().orderState(RequestUtil.bulidRequestBody(json)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                if (result == null) {
                    return;
                }

                try {
                    odm.setState(3);
                    checkButtonState();
                    checkResult();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2001 with RESULT_OK is handled. The returned pictures replace odm's
        // array, and a null array sets the row back to 点击上传.
        if (requestCode == 2001 && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }

            String[] pictures = data.getStringArrayExtra("pictures");
            if (odm != null) {
                odm.setResultPictureArr(pictures);
                checkResult();
            }
        }
    }
}
