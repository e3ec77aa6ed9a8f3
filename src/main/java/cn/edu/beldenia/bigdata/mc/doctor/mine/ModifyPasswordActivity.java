/*
 * Lets the user change a password by entering the old and the new value. A tap on confirm checks
 * that both fields are non-empty, hashes each value with MD5 through HashUtil, and sends both
 * hashes in one JSON body to the updatePwd endpoint. The screen closes only when a non-null
 * success reply arrives.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.HashUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ModifyPasswordActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_old_password;
    private EditText et_new_password;
    private TextView tv_confirm;
    private TextView tv_old_password;
    private TextView tv_new_password;
    /**
     * These hold the MD5 hashes of the last submitted values, not the typed text.
     */
    private String old_password;
    private String new_password;
    private String type;

    public ModifyPasswordActivity() {
        // Passes the layout for the base class to use.
        super(R.layout.activity_modify_password);
    }

    @Override
    public void getIntentData() {

    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
    }

    @Override
    public void findIds() {
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_old_password = findViewById(R.id.tv_old_password);
        tv_new_password = findViewById(R.id.tv_new_password);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("修改密码", R.color.main_black);
        tv_old_password.setText("旧密码");
        tv_new_password.setText("新密码");

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_confirm) {
            // The old password is checked first, so when both fields are empty only the
            // old-password prompt shows. No length rule is applied here, unlike the six-character
            // minimum in SetPasswordActivity.
            if (getText(et_old_password).isEmpty()) {
                ToasterUtil.info("请输入旧密码");
            } else if (getText(et_new_password).isEmpty()) {
                ToasterUtil.info("请输入新密码");

            } else {
                old_password = HashUtil.md5(getText(et_old_password));
                new_password = HashUtil.md5(getText(et_new_password));
                updatePwd(old_password, new_password);
            }
        }
    }


    private void updatePwd(String oldPassword, String newPassword) {
        JsonObject jsonObject = new JsonObject();
        // The server receives the old hash under oldPassword and the new hash under password.
        jsonObject.addProperty("oldPassword", oldPassword);
        jsonObject.addProperty("password", newPassword);
        Call<ResponseBody> call = RequestUtil.getApi().updatePwd(RequestUtil.bulidRequestBody(jsonObject));
        RequestUtil.postRequest(this, call, new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                // A null result ends the callback without a toast, leaving the screen open for
                // another try.
                if (result == null) {
                    return;
                }
                try {
                    ToasterUtil.info("修改成功");
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
