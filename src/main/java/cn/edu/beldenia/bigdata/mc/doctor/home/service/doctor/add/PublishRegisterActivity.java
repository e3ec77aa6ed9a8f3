/*
 * Collects a new offline sitting (start and end time, hospital, department position, slot count
 * and registration price) from a form and posts it to the server. findIds binds the views and
 * routes their clicks to onClick. initViews then switches the shared layout to publish mode, so it
 * relies on findIds having run first. Times come from a date picker, and the hospital comes back
 * from SelectHospitalActivity through onActivityResult, which also stores hospId. publishCheck
 * validates the form in a fixed order, and publishOfflineInquiry sends the JSON and returns
 * RESULT_OK to the caller.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.doctor.add;

import android.content.Intent;
import android.support.annotation.Nullable;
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
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.codbking.widget.DatePickDialog;
import com.codbking.widget.OnSureLisener;
import com.codbking.widget.bean.DateType;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PublishRegisterActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_publish_sevice;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private TextView tv_hospital;
    private EditText et_count;
    private EditText et_price;
    private Date startDate;
    private Date endDate;
    /**
     * Id of the hospital picked in the selector; it stays 0 until a pick arrives, and it is set
     * together with the hospital label.
     */
    private int hospId;

    /**
     * The request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int REQUEST_CODE_HOSPITAL_10001 = 10001;
    private LinearLayout edit_lay;
    private EditText et_dept_position;

    public PublishRegisterActivity() {
        // The edit screen uses the same layout; it holds both the publish button and the edit_lay
        // row with the delete and update buttons.
        super(R.layout.activity_edit_outline_sitting);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("线下坐诊", R.color.main_black);
        // Hides the delete and update row, leaving only the publish button; the listeners wired in
        // findIds stay attached.
        edit_lay.setVisibility(View.GONE);
        tv_publish_sevice.setVisibility(View.VISIBLE);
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

    /**
     * Shows a picker whose fields follow type; startOrEnd decides which label and which Date field
     * the chosen value goes to.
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
        // This pattern matches the one onSure formats with and the one publishCheck hands to
        // DateUtil.
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置点击确定按钮回调
        dialog.setOnChangeLisener(null);
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The label gets the same pattern that publishCheck parses with, so a pick of 2:05
                // pm is shown as "... 14:05".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String format = sdf.format(date);
                // Any value other than START is treated as the end time.
                if (startOrEnd == StartOrEnd.START) {
                    tv_start_time.setText(format);
                    startDate = date;
                } else {
                    tv_end_time.setText(format);
                    endDate = date;
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish_sevice:
                publishCheck();
                break;
            case R.id.ll_start_time:
                showDatePickDialog(DateType.TYPE_YMDHM, StartOrEnd.START);
                break;
            case R.id.ll_end_time:
                showDatePickDialog(DateType.TYPE_YMDHM, StartOrEnd.END);
                break;
            case R.id.tv_hospital:
                // The picked hospital comes back in onActivityResult under the same request code.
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

    }

    private void save() {

    }

    private void publishCheck() {
        // Each check shows one toast and returns at the first failure, so the user sees only the
        // earliest problem.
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
        if (getText(et_dept_position).isEmpty()) {
            ToasterUtil.info("请输入科室位置");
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
        // The label text, not the startDate and endDate fields, is what gets validated and sent.
        String startTime = getText(tv_start_time);
        String endTime = getText(tv_end_time);
        //开始时间不能小于当前时间
        int res = DateUtil.getInstance().compareTimeToNowStr(startTime, "yyyy-MM-dd HH:mm");
        // Publishing goes on only when the helper returns a positive value; zero or below stops
        // it.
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
        // The start time is compared against the end time, and only a positive result lets
        // publishing continue.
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
        // Both bounds are inclusive: 1 and 100 pass, while 0 and 101 are rejected.
        if (totalNumber > 100 || totalNumber < 1) {
            ToasterUtil.info("坐诊名额限制1-100人");
            return;
        }
        // 挂号价格
        int price = Integer.parseInt(getText(et_price));
        // Inclusive range: a price of 10000 passes and 10001 is rejected.
        if (price > 10000 || price < 1) {
            ToasterUtil.info("挂号价格限制1-10000元");
            return;
        }
        // The price is passed as the raw text, not the parsed int, so an input of "050" passes the
        // check as 50 but is sent as "050".
        publishOfflineInquiry(startTime, endTime, hospId, totalNumber, getText(et_price));
    }

    /**
     * The hospId parameter shadows the field; publishCheck passes the field's value.
     */
    private void publishOfflineInquiry(String startTime, String endTime, int hospId, int number, String price) {
        JsonObject mJsonObject = new JsonObject();
        mJsonObject.addProperty("endTime", endTime);
        // Sent as a numeric property, whereas the edit screen sends hospitalId as a string.
        mJsonObject.addProperty("hospitalId", hospId);
        mJsonObject.addProperty("price", price);
        mJsonObject.addProperty("startTime", startTime);
        mJsonObject.addProperty("totalNumber", number);
        mJsonObject.addProperty("deptPosition", getText(et_dept_position));
        // The JSON is wrapped into a request body; only the success callback is overridden here.
        RequestUtil.postRequest(this, RequestUtil.getApi().offlineSit(RequestUtil.bulidRequestBody(mJsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String troyPostBean) {
                try {
                    ToasterUtil.info("发布成功");
                    Intent intent = new Intent();
                    intent.putExtra("position", 0);
                    setResult(RESULT_OK, intent);
                    // setResult comes before finish so that the caller receives RESULT_OK along
                    // with the extra.
                    finish();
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
                // If the selector returns no data, the label and hospId are left as they were.
                if (data == null) {
                    return;
                }
                SearchHospModel.DataBean item = (SearchHospModel.DataBean) data.getSerializableExtra("hospital");
                tv_hospital.setText(item.getName());
                // The label and the id are set together, so the non-empty hospital check in
                // publishCheck also means hospId came from a selection.
                hospId = item.getId();
                break;
            default:
                break;
        }
    }

}
