/*
 * Shows one accompaniment service in a WebView and lets the nurse add it to their own services,
 * change its service area, or remove it. The service id and its added state arrive as intent
 * extras. initViews uses them to set up the title bar's remove action and the bottom button, then
 * loads an HTML page and injects a getList call two seconds later. Tapping the bottom button first
 * asks the server whether a duty schedule exists. If it does, the address picker opens, and its
 * callback stores province, city and county, then adds or updates the service depending on state.
 * A successful add, update or delete shows a toast and finishes the activity.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker.AddressPicker;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.address.picker.PickerUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ActionBarColorUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.netease.nim.uikit.common.DialogUtil;

public class AccompNursDetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView tv_state;

    private String id;
    /**
     * Only the value 1 is tested, so any other value takes the not-added path in initTitle,
     * intState and save.
     */
    private int state;//0未添加，1已添加

    private WebView webView;
    private String url = RequestUrl.HTML5_URL + "service-details.html";
    private boolean isFromOrder = false;//是否从派单进入

    private AddressPicker addressPicker;//添加城市数据
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * The single quotes are part of the value, so it becomes a JavaScript string literal when it
     * is concatenated into the getList call.
     */
    private String type = "'accompany'";

    public AccompNursDetailActivity(){
        super(R.layout.activity_accompnur_detail);
    }
    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        state = intent.getIntExtra("state",0);
        // Without the extra, isFromOrder keeps its field default of false.
        if (intent.hasExtra("isFromOrder"))  isFromOrder = intent.getBooleanExtra("isFromOrder",false);
    }
    /**
     * Packs the three extras under the same keys that getIntentData reads back, so the keys in
     * both places must stay in step.
     */
    public static void startActivity(Activity mActivity, String id, int state,boolean isFromOrder){
        Intent intent = new Intent(mActivity, AccompNursDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        intent.putExtra("isFromOrder", isFromOrder);
        mActivity.startActivity(intent);
    }
    @Override
    public void findIds() {
        webView = findViewById(R.id.webView);
        tv_state = findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        initTitle();
        intState();
        initAddress();
        intWebView();
    }
    private void initTitle(){
        getWindow().setBackgroundDrawable(null);
        ActionBarColorUtil.setActionBar(this);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("服务详情", R.color.main_black);
        // The remove action exists only for services that are already added, and onClick handles
        // its tap under the tv_right id.
        if (state==1) {
            mTitle.setRightText("移除服务", R.color.main_black);
            mTitle.getRightText().setOnClickListener(this);
        }
    }
    private void intState() {
        // Screens opened from a dispatched order hide the add/modify button entirely, but its text
        // is still set below.
        if (isFromOrder)
            tv_state.setVisibility(View.GONE);
        else
            tv_state.setVisibility(View.VISIBLE);
        if (state==1){
            //已添加
            tv_state.setText("修改服务区域");
        }else{
            tv_state.setText("添加为我的服务");
        }
    }
    private void initAddress() {
        // Choosing an area in the picker sends the request at once, because the callback fills the
        // three name fields before save reads them.
        addressPicker = PickerUtil.createAddressPickerWithAllCounty(this, (province, city, county) -> {
            provinceName = province.getAreaName();
            cityName = city.getAreaName();
            countyName = county.getAreaName();
            save();
        });
    }
    private void intWebView() {
        //WebView加载web资源
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The mixed-content setting exists only from API 21, so older versions skip it. A secure
        // page may not load scripts or resources over plain HTTP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // JavaScript must be on for the page's scripts and for the javascript: URL injected below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.getSettings().setDatabaseEnabled(true);
        // The call relies on the page having defined getList within the fixed two seconds after
        // loadUrl.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // For id abc the loaded URL is javascript:getList('accompany',"abc").
                webView.loadUrl("javascript:getList("+type+","+toJsLiteral(id)+")");
            }
        }, 2000);//延迟2s开始执行
    }
    /**
     * Gson's JsonPrimitive serialises the string with surrounding double quotes and escapes quotes
     * and backslashes, so the id stays a single JS string argument; a null id becomes the JS
     * literal null.
     */
    private static String toJsLiteral(String value) {
        return value == null ? "null" : new JsonPrimitive(value).toString();
    }
    @Override
    public void onClick(View v) {
        // The bottom button starts the schedule check, and the title bar's right text opens the
        // remove confirmation.
        switch (v.getId()){
            case R.id.tv_state:
                check();
                break;
            case R.id.tv_right:
                deleteDialog();
                break;
            default:
                break;
        }
    }
    /**
     * With state 1 the chosen area replaces the existing one through the update endpoint;
     * otherwise the service is added.
     */
    private void save(){
        if (state==1){
            updateNurseService();
        }else{
            addNurseService();
        }
    }
    private void check(){
        RequestUtil.postRequest(this, RequestUtil.getApi().nurseDutyState(), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // Boolean.parseBoolean is true only for the text "true", ignoring case, so any
                // other result, including null, shows the scheduling prompt instead of the picker.
                if (Boolean.parseBoolean(result)){
                    addressPicker.show();
                }else {
                    setDutyTipDialog();
                }
            }
        });
    }
    /**
     * Reuses the dialog_logout layout with its four texts replaced; confirming closes the dialog
     * and opens SchedulingActivity so a schedule can be set first.
     */
    private void setDutyTipDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        title.setText("提示");
        sure.setText("去设置");
        cancel.setText("取消");
        content.setText("请先设置排班");
        sure.setOnClickListener(view1 -> {
            dialog.dismiss();
            SchedulingActivity.startActivity(AccompNursDetailActivity.this);
        });
        cancel.setOnClickListener(view1 -> dialog.cancel());
        dialog.show();
    }
    private void addNurseService() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",id);
        jsonObject.addProperty("province",provinceName);
        jsonObject.addProperty("city",cityName);
        // The picker's whole-city choice is sent as an empty district. For example, picking a
        // province, a city and 全市 posts district "".
        if (countyName.equals("全市"))
            countyName = "";
        jsonObject.addProperty("district",countyName);
        // On success the activity finishes, so the list screen reloads in its onResume.
        RequestUtil.postRequest(this, RequestUtil.getApi().addNurseService(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("添加成功");
                finish();
            }
        });

    }
    /**
     * Same body as addNurseService, sent to the update endpoint with a different success toast.
     */
    private void updateNurseService() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id",id);
        jsonObject.addProperty("province",provinceName);
        jsonObject.addProperty("city",cityName);
        if (countyName.equals("全市"))
            countyName = "";
        jsonObject.addProperty("district",countyName);
        RequestUtil.postRequest(this, RequestUtil.getApi().updateNurseService(RequestUtil.bulidRequestBody(jsonObject)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("修改成功");
                finish();
            }
        });
    }
    /**
     * Removal happens only through the confirm button; cancel just closes the dialog.
     */
    private void deleteDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);
        Dialog dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        title.setText("提示");
        sure.setText("确认");
        cancel.setText("取消");
        content.setText("确认要移除服务吗？");
        sure.setOnClickListener(view1 -> {
            dialog.dismiss();
            delete();
        });
        cancel.setOnClickListener(view1 -> dialog.cancel());
        dialog.show();
    }
    private void delete() {
        // Only the id is sent; the area fields play no part in removal.
        RequestUtil.postRequest(this, RequestUtil.getApi().deleteNurseService(id), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("移除成功");
                finish();
            }
        });
    }
}
