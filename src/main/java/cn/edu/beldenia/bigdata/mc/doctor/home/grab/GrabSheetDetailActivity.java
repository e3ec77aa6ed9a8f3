/*
 * Shows the details of one service request, loaded by id from the server, and lets the doctor
 * submit a price quote for it. The extras serviceId, state and tagShowBottom are read by
 * getIntentData, and initViews depends on them, so they must be set before it runs. initViews sets
 * up the title bar, shapes the bottom area from the two flags, then posts the detail request; the
 * JSON is parsed into GrabSheetDetailModel and written to the views by updateView. Tapping the
 * bottom button while state is 0 opens a price dialog. A confirmed price is posted by addQuote,
 * and on success state becomes 1 and both the bottom area and the details are reloaded.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.grab;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.InputUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GrabSheetDetailActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_content, tv_name_info, tv_welcome_sub, tv_dept, tv_address, tv_start_time, tv_end_time, tv_pseron_cont;
    private ImageView img_1, img_2, img_3;
    private String serviceId;
    /**
     * Only the field default; getIntentData replaces it with the extra, which falls back to true
     * when absent.
     */
    private boolean tagShowBottom = false;
    private LinearLayout ll_left;
    private TextView tv_my_price, tv_hosphone, tv_contacter;
    private LinearLayout myprice_lay, hospital_phone_lay, contacter_lay;
    private TextView tv_service;
    /**
     * Kept as a field because the confirm listener in inputPrice is created before the dialog
     * exists and reads this field when clicked.
     */
    Dialog dialog = null;
    /**
     * 0 means not yet quoted and shows the active quote button; 1 means already quoted and shows
     * the grey button plus the doctor's own price row.
     */
    private int state;


    public GrabSheetDetailActivity() {
        super(R.layout.activity_grab_sheet_detail);
    }

    @Override
    public void findIds() {
        tv_content = findViewById(R.id.tv_content);
        tv_name_info = findViewById(R.id.tv_name_info);
        tv_welcome_sub = findViewById(R.id.tv_welcome_sub);
        tv_dept = findViewById(R.id.tv_dept);
        tv_address = findViewById(R.id.tv_address);
        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        tv_pseron_cont = findViewById(R.id.tv_pseron_cont);
        tv_my_price = findViewById(R.id.tv_my_price);
        tv_hosphone = findViewById(R.id.tv_hosphone);
        tv_contacter = findViewById(R.id.tv_contacter);
        tv_service = findViewById(R.id.tv_service);
        myprice_lay = findViewById(R.id.myprice_lay);
        hospital_phone_lay = findViewById(R.id.hospital_phone_lay);
        contacter_lay = findViewById(R.id.contacter_lay);

        ll_left = findViewById(R.id.ll_left);
        ll_left.setOnClickListener(this);
        img_1 = findViewById(R.id.img_1);
        img_2 = findViewById(R.id.img_2);
        img_3 = findViewById(R.id.img_3);

    }

    private void initData() {
        // Runs from initViews and again after each successful quote, so the shown quote count and
        // price follow the server.
        RequestUtil.postRequest(this, RequestUtil.getApi().grabSheetDetail(serviceId), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                // A null body is ignored, and a parse failure is only printed, so the views keep
                // their previous contents in both cases.
                if (json == null) return;
                try {
                    GrabSheetDetailModel model = RequestUtil.getGson().fromJson(json, GrabSheetDetailModel.class);
                    updateView(model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initBottomView() {
        // true shows the quote button and hides the contact and hospital phone rows; false hides
        // the button and shows those rows instead.
        if (tagShowBottom) {
            tv_service.setVisibility(View.VISIBLE);
            contacter_lay.setVisibility(View.GONE);
            hospital_phone_lay.setVisibility(View.GONE);
        } else {
            tv_service.setVisibility(View.GONE);
            contacter_lay.setVisibility(View.VISIBLE);
            hospital_phone_lay.setVisibility(View.VISIBLE);
        }
        // The listener is attached on every call; what a click does is decided by state at click
        // time in onClick.
        tv_service.setOnClickListener(this);

        // Any state other than 0 or 1 leaves the price row and button text as the layout defines
        // them.
        switch (state) {
            case 0:
                myprice_lay.setVisibility(View.GONE);
                tv_service.setText("报价");
                tv_service.setBackgroundColor(getResources().getColor(R.color.main_purple4));
                break;
            case 1:
                myprice_lay.setVisibility(View.VISIBLE);
                tv_service.setText("已报价");
                tv_service.setBackgroundColor(getResources().getColor(R.color.color_gray2));
                break;
            default:
                break;
        }
    }

    @Override
    public void getIntentData() {
        // Missing extras leave serviceId null, state 0 and tagShowBottom true.
        if (getIntent() != null) {
            serviceId = getIntent().getStringExtra("serviceId");
            state = getIntent().getIntExtra("state", 0);
            tagShowBottom = getIntent().getBooleanExtra("tagShowBottom", true);
        }
    }

    /**
     * Puts the extras under the same keys getIntentData reads, so a caller opens this screen with
     * one call.
     */
    public static void startActivity(Activity activity, String serviceId, int state, boolean tagShowBottom) {
        Intent intent = new Intent(activity, GrabSheetDetailActivity.class);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("state", state);
        intent.putExtra("tagShowBottom", tagShowBottom);
        activity.startActivity(intent);
    }

    @Override
    public void initViews() {

        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("服务详情", R.color.main_black);
        // The bottom area depends only on the extras, so it is laid out before the detail response
        // arrives.
        initBottomView();
        initData();


    }

    private void updateView(GrabSheetDetailModel model) {
        if (model == null) return;

        tv_content.setText(model.getDescription());
        tv_name_info.setText(model.getTypeName());
        tv_welcome_sub.setText(model.getAiderTypeName());
        tv_dept.setText(model.getDept());
        tv_address.setText(model.getHospitalName());
        tv_start_time.setText(model.getStartTime());
        tv_end_time.setText(model.getEndTime());
        // Zero quotes shows a "no one has quoted yet" text; otherwise the count is followed by
        // "人", e.g. 3 becomes "3人".
        if (model.getQuoteNumber() == 0) {
            tv_pseron_cont.setText("暂无人报价");
        } else {
            tv_pseron_cont.setText(model.getQuoteNumber() + "人");
        }

        tv_my_price.setText(model.getPrice() + "元");
        tv_contacter.setText(model.getContactName());
        tv_hosphone.setText(model.getContactPhone());

        // Final so the click listeners below can capture it; it holds every picture URL, even past
        // the third, so the viewer can page through all of them.
        final List<String> url = new ArrayList<>();
        if (!(model.getPicture() == null)) {


            String[] pictures = model.getPicture();
            url.addAll(Arrays.asList(pictures));

            // At most three thumbnails are shown; with five URLs, img_1 to img_3 show the first
            // three while url keeps all five. An empty array matches no branch and leaves
            // visibility as it was.
            if (pictures.length == 1) {

                ImageUtil.loadImage(this, img_1, pictures[0]);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.INVISIBLE);
                img_3.setVisibility(View.INVISIBLE);
            } else if (pictures.length == 2) {
                ImageUtil.loadImage(this, img_1, pictures[0]);
                ImageUtil.loadImage(this, img_2, pictures[1]);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.INVISIBLE);
            } else if (pictures != null && pictures.length >= 3) {
                ImageUtil.loadImage(this, img_1, pictures[0]);
                ImageUtil.loadImage(this, img_2, pictures[1]);
                ImageUtil.loadImage(this, img_3, pictures[2]);
                img_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.VISIBLE);
            }

            // Each thumbnail opens ViewBigPicActivity with the full list and its own index; the
            // size check keeps a hidden slot from opening an index that does not exist.
            img_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (url.size() >= 1) {

                        Map<String, Object> map = new HashMap<>();
                        map.put(ViewBigPicActivity.LIST, url);
                        map.put(ViewBigPicActivity.POSITION, 0);
                        startActivity(ViewBigPicActivity.class, map);
                    }
                }
            });
            img_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (url.size() >= 2) {

                        Map<String, Object> map = new HashMap<>();
                        map.put(ViewBigPicActivity.LIST, url);
                        map.put(ViewBigPicActivity.POSITION, 1);
                        startActivity(ViewBigPicActivity.class, map);
                    }
                }
            });

            img_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (url.size() >= 3) {

                        Map<String, Object> map = new HashMap<>();
                        map.put(ViewBigPicActivity.LIST, url);
                        map.put(ViewBigPicActivity.POSITION, 2);
                        startActivity(ViewBigPicActivity.class, map);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Handles only the back row and the quote button; a quote click while state is 1 does
        // nothing.
        switch (v.getId()) {

            case R.id.ll_left:// 返回按钮
                back();
                break;
            case R.id.tv_service:// 报价
                switch (state) {
                    case 0:
                        inputPrice(serviceId);
                        break;
                    case 1:
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;

        }
    }

    /**
     * Reports RESULT_OK to the caller before finishing, both from the back row and from the system
     * back key.
     */
    private void back() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    /**
     * Builds the price dialog and opens the keyboard on its field. The confirm button rejects only
     * the empty string and the literal "0"; any other text is sent unchanged as the price.
     */
    private void inputPrice(String serviceId) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_fill_price, null);
        EditText et_price = view.findViewById(R.id.et_price);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        InputUtil.openKeyBord(this, et_price);
        addTextChanged(et_price);
        tv_sure.setOnClickListener(v -> {
            if (getText(et_price).isEmpty() || getText(et_price).equals("0")) {
                ToasterUtil.info("请正常报价");
                return;
            }
            // The keyboard is closed and the dialog dismissed before the request, so the request
            // result does not depend on the dialog still being open.
            InputUtil.closeKeyBord(this, et_price);
            dialog.dismiss();
            MyLogUtil.e("报价", getText(et_price));
            addQuote(serviceId, getText(et_price));
        });
        // Assigned to the field before show(), so by the time the user can press confirm, dialog
        // already refers to this instance.
        dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(dialog, 80, 0, 80, 0);
        dialog.show();
    }


    /**
     * Sends the id and the price, both as JSON strings. On success, state becomes 1,
     * initBottomView switches the button to "已报价" with the price row visible, and initData reloads
     * the new count and price.
     */
    private void addQuote(String id, String price) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        jsonObject.addProperty("price", price);
        RequestUtil.postRequest(this, RequestUtil.getApi().grabQuote(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                try {

                    ToasterUtil.info("报价成功");
                    state = 1;
                    initBottomView();
                    initData();
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

    }


}
