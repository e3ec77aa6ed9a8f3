/*
 * Shows the about screen: a title bar, a label with the app's version, and one row that opens a
 * web page inside the app. findIds binds the views and registers this activity as the row's click
 * listener. initViews then reads tv_version_number, so findIds must already have run or that field
 * is still null. A click on the row goes to onClick, which hands a title and an address to
 * WebViewActivity.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.WebViewActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

/** 类功能描述：关于我们界面
 */
public class AboutUsActivity extends BaseProtocolActivity implements View.OnClickListener {

    private RelativeLayout rl_web;
    private TextView tv_version_number;
    private Map<String, Object> map;

    public AboutUsActivity() {
        super(R.layout.activity_about_us);
    }

    @Override
    public void findIds() {
        tv_version_number = findViewById(R.id.tv_version_number);
        rl_web = findViewById(R.id.rl_web);
        rl_web.setOnClickListener(this);
    }
    /**
     * Starts this screen with a bare Intent, because the screen reads no extras.
     */
    public static void startActivity(Activity activity){
        activity.startActivity(new Intent(activity,AboutUsActivity.class));
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("关于我们", R.color.main_black);
        tv_version_number.setText("当前版本" + getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_web:
                // A new map is built on each click, so the field only ever holds the extras of the
                // latest click.
                map = new HashMap<>();
                map.put("title", "公司官网");
                map.put("url", "https://www.company.example/");
                startActivity(WebViewActivity.class,map);
                break;
        }
    }
}
