/*
 * Loads an existing offline sitting by id, shows it in the same form as the publish screen, and
 * lets the user update or delete it. startActivity puts the id into the intent, getIntentData
 * reads it back, and initViews switches to edit mode and calls initData. initData fetches the
 * record and fills the views through updateView. The update button runs the validation in save and
 * then publish; the delete button opens a confirmation dialog before doDelete. A hospital change
 * comes back through onActivityResult and replaces both the hospital label and hospId.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.edit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.SearchHospModel;
import cn.edu.beldenia.bigdata.mc.doctor.common.SelectHospitalActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.StartOrEnd;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DateUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EditRegisterActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_publish_sevice;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_hospital;
    private EditText et_count;
    private EditText et_price;
    /**
     * Sitting id taken from the intent; the load, update and delete calls all use it, and it stays
     * null if the extra is absent.
     */
    private String id;

    public static final int REQUEST_CODE_HOSPITAL_10001 = 10001;
    private LinearLayout edit_lay;
    /**
     * The record parsed from the load response; it is null until that load succeeds.
     */
    private OfflineSitModel item;
    /**
     * Kept as a String here; it is filled either from the loaded record or from the hospital
     * selector.
     */
    private String hospId;
    private EditText et_dept_position;
    private boolean isEdit = false;

    public EditRegisterActivity() {
        super(R.layout.activity_edit_outline_sitting);
    }

    /**
     * Launches with a plain startActivity, so the caller gets no result code, unlike the publish
     * screen, which returns RESULT_OK.
     */
    public static void startActivity(Activity activity, String id) {
        Intent intent = new Intent(activity, EditRegisterActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
    }

    @Override
    public void getIntentData() {
        Intent mIntent = this.getIntent();
        // Without the extra, id keeps its default of null.
        if (mIntent.hasExtra("id")) {
            id = mIntent.getStringExtra("id");
        }
    }

    @Override
    public void findIds() {
        et_price = findViewById(R.id.et_price);
        et_count = findViewById(R.id.et_count);
        tv_hospital = findViewById(R.id.tv_hospital);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_publish_sevice = findViewById(R.id.tv_publish_sevice);
        et_dept_position = findViewById(R.id.et_dept_position);
        tv_publish_sevice.setOnClickListener(this);
        findViewById(R.id.ll_start_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);

        findViewById(R.id.tv_hospital).setOnClickListener(this);

        edit_lay = findViewById(R.id.edit_lay);
        findViewById(R.id.tv_delete_sevice).setOnClickListener(this);
        findViewById(R.id.tv_update_sevice).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("线下坐诊", R.color.main_black);
        // The reverse of the publish screen: the delete and update row is shown and the publish
        // button is hidden.
        edit_lay.setVisibility(View.VISIBLE);
        tv_publish_sevice.setVisibility(View.GONE);
        // The load starts only after findIds has bound the views that updateView writes to.
        initData();
    }

    private void initData() {
        RequestUtil.postRequest(this, RequestUtil.getApi().getDocOfflineInfo(id), new PostCallBack() {
            @Override
            public void onSuccess(String troyBean) {
                // A null body leaves the form empty and item unset.
                if (null == troyBean) {
                    return;
                }
                try {
                    // A parse failure is caught and printed, and the form is left untouched.
                    item = RequestUtil.getGson().fromJson(troyBean, OfflineSitModel.class);
                    if (item == null) {
                        return;
                    } else {
                        updateView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void updateView() {
        tv_start_time.setText(item.getStartTime());
        tv_end_time.setText(item.getEndTime());
        tv_hospital.setText(item.getHospitalName());
        // The numeric id becomes a string, so 12 is stored as "12" to match the field's type.
        hospId = item.getHospitalId() + "";
        // The price and count are shown as text, and save parses them back from the fields.
        et_price.setText(item.getPrice() + "");
        et_count.setText(item.getTotalNumber() + "");
        et_dept_position.setText(item.getDeptPosition());
    }

    /**
     * Unlike the publish screen, a pick only updates the label; save reads the times back from
     * these labels.
     */
    private void showDatePickDialog(DateType type, StartOrEnd startOrEnd) {
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(50);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(type);
        //设置消息体的显示格式，日期格式
        dialog.setStartDate(new Date());
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置点击确定按钮回调
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String format = sdf.format(date);
                if (startOrEnd == StartOrEnd.START) {
                    tv_start_time.setText(format);
                } else {
                    tv_end_time.setText(format);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // The publish button is hidden and has no case here, so its listener does nothing.
        switch (v.getId()) {
            case R.id.ll_start_time:
                showDatePickDialog(DateType.TYPE_YMDHM, StartOrEnd.START);
                break;
            case R.id.ll_end_time:
                showDatePickDialog(DateType.TYPE_YMDHM, StartOrEnd.END);
                break;
            case R.id.tv_hospital:
                startActivityForResult(new Intent(this, SelectHospitalActivity.class), REQUEST_CODE_HOSPITAL_10001);
                break;
            case R.id.tv_delete_sevice:
                delete();
                break;
            case R.id.tv_update_sevice:
                save();
                break;
        }
    }

    private void delete() {
        // The confirmation reuses the logout dialog layout, with its title, content and button
        // texts replaced below.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        // Passes insets of 150 on the left and right and 0 on the top and bottom to the base class
        // helper.
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView title = view.findViewById(R.id.title);
        TextView content = view.findViewById(R.id.content);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure.setText("确定删除");
        tv_cancel.setText("取消");
        title.setText("提示");
        content.setText("删除后，原存在的订单仍然有效，请谨慎操作！");
        // Confirming closes the dialog before sending the delete; cancelling only closes it.
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            doDelete();
        });
        tv_cancel.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    private void doDelete() {
        // Deletes by the intent id; on success it shows a toast and finishes without setting a
        // result.
        RequestUtil.postRequest(this, RequestUtil.getApi().deleteDocOfflineInfo(id), new PostCallBack() {
            @Override
            public void onSuccess(String troyBean) {
                try {
                    ToasterUtil.info("删除成功");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same order of checks as publishCheck, except there is no department position check.
     */
    private void save() {
        if (getText(tv_start_time).isEmpty()) {
            ToasterUtil.info("请选择开始时间");
            return;
        }
        if (getText(tv_end_time).isEmpty()) {
            ToasterUtil.info("请选择结束时间");
            return;
        }
        if (getText(tv_hospital).isEmpty()) {
            ToasterUtil.info("请选择坐诊医疗机构");
            return;
        }
        if (getText(et_count).isEmpty()) {
            ToasterUtil.info("请输入坐诊名额");
            return;
        }
        if (getText(et_price).isEmpty()) {
            ToasterUtil.info("请输入挂号价格");
            return;
        }
        String startTime = getText(tv_start_time);
        String endTime = getText(tv_end_time);
        //开始时间不能小于当前时间
        int res = DateUtil.getInstance().compareTimeToNowStr(startTime, "yyyy-MM-dd HH:mm");
        // As on the publish screen, only a positive result from the helper lets the save continue.
        if (res <= 0) {
            ToasterUtil.info("开始时间不能小于当前时间");
            return;
        }
        //结束时间不能小于当前时间
        res = DateUtil.getInstance().compareTimeToNowStr(endTime, "yyyy-MM-dd HH:mm");
        if (res <= 0) {
            ToasterUtil.info("结束时间不能小于当前时间");
            return;
        }
        //开始时间不能大于结束时间
        res = DateUtil.getInstance().compareTimeStr(startTime, endTime, "yyyy-MM-dd HH:mm");
        // A start time that does not compare as positive against the end time stops the save here.
        if (res <= 0) {
            ToasterUtil.info("开始时间不能大于结束时间");
            return;
        }
        //检测日期是不是同一天
        boolean sameDay = DateUtil.getInstance().isSameDay(startTime, endTime, "yyyy-MM-dd HH:mm");
        if(!sameDay){
            ToasterUtil.info("开始时间和结束时间要是同一天");
            return;
        }
        // 坐诊名额
        int totalNumber = Integer.parseInt(getText(et_count));
        // Inclusive range: 1 and 100 pass, while 0 and 101 are rejected.
        if (totalNumber > 100 || totalNumber < 1) {
            ToasterUtil.info("坐诊名额限制1-100人");
            return;
        }
        // 挂号价格
        int price = Integer.parseInt(getText(et_price));
        // Both bounds are inclusive: 1 to 10000, as on the publish screen.
        if (price > 10000 || price < 1) {
            ToasterUtil.info("挂号价格限制1-10000元");
            return;
        }
        // The price is re-stringified from the parsed int, so an input of "050" is sent as "50",
        // unlike the publish screen, which sends the raw text.
        publish(startTime, endTime, hospId, totalNumber, price + "");
    }

    /**
     * Sends the id from the intent, like the delete, so it does not wait for the load in initData.
     */
    private void publish(String startTime, String endTime, String hospId, int number, String price) {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("id", id);
        mJsonObject.addProperty("endTime", endTime);
        // Sent as a string property, whereas the publish screen sends a number.
        mJsonObject.addProperty("hospitalId", hospId);
        mJsonObject.addProperty("price", price);
        mJsonObject.addProperty("startTime", startTime);
        mJsonObject.addProperty("totalNumber", number);
        mJsonObject.addProperty("deptPosition", getText(et_dept_position));
        RequestUtil.postRequest(this, RequestUtil.getApi().offlineSitUpdate(RequestUtil.bulidRequestBody(mJsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String troyPostBean) {
                try {
                    ToasterUtil.info("发布成功");
                    // Finishes without calling setResult, so nothing is returned to the caller.
                    EditRegisterActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_HOSPITAL_10001:
                // If the selector returns no data, the hospital label and hospId keep their loaded
                // values.
                if (data == null) {
                    return;
                }
                // This local item hides the field item, which keeps the loaded sitting.
                SearchHospModel.DataBean item = (SearchHospModel.DataBean) data.getSerializableExtra("hospital");
                tv_hospital.setText(item.getName());
                // The id is turned into a string to match the field's type, for example 7 becomes
                // "7".
                hospId = item.getId() + "";
                break;
        }
    }

}
