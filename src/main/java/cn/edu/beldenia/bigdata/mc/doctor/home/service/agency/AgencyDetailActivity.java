/*
 * Shows one agency service in a WebView page and lets the user add it to their own services,
 * change its service area, or remove it. The id and state arrive through the Intent; state 1 marks
 * an added service, which switches the bottom button to area editing and adds a removal action to
 * the title bar. Choosing an area in the address picker triggers save, which posts either an add
 * or an update request, while removal goes through a confirmation dialog. Each successful request
 * shows a toast and finishes the activity.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.agency;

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

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nim.uikit.common.DialogUtil;

public class AgencyDetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * The page address is fixed; which service the page shows is decided later by the getList
     * JavaScript call in intWebView, not by the URL.
     */
    private String url = RequestUrl.HTML5_URL + "service-details.html";
    /**
     * The value keeps its single quotes because it is pasted verbatim into a JavaScript call,
     * where it must arrive as a string literal.
     */
    private String type = "'commission'";

    private String id;
    private TextView tv_state;
    private WebView webView;
    /**
     * Read from the Intent with a default of 0; only the value 1 is treated as added, so every
     * other value behaves as not yet added.
     */
    private int state;
    private AddressPicker addressPicker;
    private String provinceName;
    private String cityName;
    private String countyName;

    /**
     * 启动该activity的静态方法
     *
     * @param mContext 启动该activity的activity
     */
    public static void startActivity(Activity mContext, String id, int state) {
        // The id and state extras are read back under the same keys in getIntentData; callers pass
        // the item's add state, 1 for an already added service.
        Intent intent = new Intent(mContext, AgencyDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("state", state);
        mContext.startActivity(intent);
    }


    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        state = intent.getIntExtra("state", 0);
    }

    public AgencyDetailActivity() {
        super(R.layout.activity_accompnur_detail);
    }

    @Override
    public void findIds() {
        webView = findViewById(R.id.webView);
        tv_state = findViewById(R.id.tv_state);
        tv_state.setOnClickListener(this);

    }

    /**
     * initTitle reads state and intState writes to tv_state, so getIntentData and findIds must
     * already have run when this is called.
     */
    @Override
    public void initViews() {
        initTitle();
        intState();
        initAddress();
        intWebView();
    }

    private void initTitle() {
        getWindow().setBackgroundDrawable(null);
        ActionBarColorUtil.setActionBar(this);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("服务详情", R.color.main_black);
        if (state == 1) {
            mTitle.setRightText("移除服务", R.color.main_black);
            mTitle.getRightText().setOnClickListener(this);
        }
    }

    private void intState() {
        tv_state.setVisibility(View.VISIBLE);
        if (state == 1) {
            tv_state.setText("修改服务区域");
        } else {
            tv_state.setText("添加为我的服务");
        }

    }

    private void initAddress() {

        // The callback stores the three chosen area names and saves at once, so each confirmed
        // pick sends exactly one request; there is no separate submit step.
        addressPicker = PickerUtil.createAddressPickerWithAllCounty(this, (province, city, county) -> {
            provinceName = province.getAreaName();
            cityName = city.getAreaName();
            countyName = county.getAreaName();
            save();
        });
    }

    private void intWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url);
                return true;
            }
        });
        // setMixedContentMode only exists from API 21, hence the version guard. A secure page may
        // not load scripts or resources over plain HTTP.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // JavaScript must be enabled for the delayed getList call below to run in the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        webView.getSettings().setDatabaseEnabled(true);
        Handler mHandler = new Handler();
        // The two-second delay gives the page time to load before its getList function is called,
        // since no page-finished callback is used. Gson quotes and escapes the id, so an id abc is
        // written into the script as "abc", and a null id becomes null.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                //调用网页中的getList方法
                webView.loadUrl("javascript:getList(" + type + "," + new Gson().toJson(id) + ")");
            }
        }, 2000);
    }

    @Override
    public void onClick(View v) {
        // tv_state opens the area picker, whose callback saves; tv_right opens the removal
        // confirmation, and initTitle attaches this listener to the title bar's right text only
        // when state is 1.
        switch (v.getId()) {
            case R.id.tv_state:
                addressPicker.show();
                break;
            case R.id.tv_right:
                deleteDialog();
                break;
        }
    }

    //添加或修改服务
    private void save() {
        // State picks the endpoint: 1 updates the area of the existing service, any other value
        // adds the service.
        if (state == 1) {
            updateAgentService();
        } else {
            addAgentService();
        }
    }

    //添加服务
    private void addAgentService() {
        // The service id is sent under "id" here, while the update request sends the same value
        // under "serviceId".
        JsonObject map = new JsonObject();
        map.addProperty("id", id);
        map.addProperty("province", provinceName);
        map.addProperty("city", cityName);
        // The picker's 全市 county entry is sent as an empty district rather than as a district
        // name.
        if (countyName.equals("全市")) {
            countyName = "";
        }
        map.addProperty("district", countyName);
        RequestUtil.postRequest(this, RequestUtil.getApi().addAgentService(RequestUtil.bulidRequestBody(map)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("添加成功");
                finish();
            }
        });
    }

    //修改服务
    private void updateAgentService() {
        JsonObject map = new JsonObject();
        map.addProperty("serviceId", id);
        map.addProperty("province", provinceName);
        map.addProperty("city", cityName);
        // Same rule as in addAgentService, so both requests send their area fields in the same
        // form.
        if (countyName.equals("全市")) {
            countyName = "";
        }
        map.addProperty("district", countyName);
        RequestUtil.postRequest(this, RequestUtil.getApi().updateAgentService(RequestUtil.bulidRequestBody(map)), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("修改成功");
                finish();
            }
        });
    }

    //移除服务
    private void deleteDialog() {
        // The dialog reuses the dialog_logout layout, with its title, message and button texts
        // replaced for the removal prompt.
        final View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_logout, null);
        final Dialog dialog = DialogUtil.getDialog(this, view, Gravity.CENTER,
                false);
        dialogPadding(dialog, 150, 0, 150, 0);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);// 确定按钮
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);// 取消按钮
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView content = (TextView) view.findViewById(R.id.content);
        title.setText("提示");
        tv_sure.setText("确认");
        tv_cancel.setText("取消");
        content.setText("确认要移除服务吗？");

        // Only the confirm button sends the delete request, and the dialog is dismissed before the
        // request starts.
        tv_sure.setOnClickListener(v -> {
            dialog.dismiss();
            delete();
        });
        tv_cancel.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialog.show();
    }

    private void delete() {
        // The id goes to this endpoint directly, not inside a JSON body as in the add and update
        // requests.
        RequestUtil.postRequest(this, RequestUtil.getApi().deleteAgentService(id), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                ToasterUtil.info("移除成功");
                finish();
            }
        });
    }

}
