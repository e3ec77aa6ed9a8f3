/*
 * Lets the user add a new Alipay account, or edit or delete an existing one, on one screen whose
 * mode comes from the "state" extra. The static startActivity packs the mode and an optional
 * AccountListModel.BankListBean into the Intent, and getIntentData reads them back. initViews
 * relies on state and item having been read, because edit mode fills the fields from item. Saving
 * builds a JSON body and posts it to saveAccount or updateAccount, depending on the mode, and
 * closes the screen on success. Deleting goes through a confirmation dialog that posts
 * deleteAccounts with the item's id and then opens the account list.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money.income;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AliPayInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    private EditText et_card_number, et_card_owner;
    private TextView tv_save, tv_delete;
    /**
     * Extras for the AccountListActivity launch after a delete; a new map is built on each
     * successful delete.
     */
    private Map<String, Object> map;
    /**
     * The delete confirmation dialog: created in deleteAccountDialog and dismissed from the delete
     * callback, so the callback depends on the dialog having been shown first.
     */
    private Dialog dialog;
    public static final int STATE_ADD = 1;
    public static final int STATE_EDIT = 2;
    /**
     * Mode flag; every check in this class tests only for STATE_ADD, so any other value takes the
     * edit branches.
     */
    private int state = STATE_ADD;
    private String number;
    /**
     * Account being edited. initViews, the update request and the delete dialog all read it in
     * edit mode, so edit mode needs a non-null item.
     */
    private AccountListModel.BankListBean item;

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which matches neither constant and so behaves as edit mode in
        // initViews and addFinanceAccount.
        state = intent.getIntExtra("state", 0);
        if (intent.hasExtra("AccountListModel")) {
            // The stored value is cast to BankListBean, so callers must put that type, or null,
            // under this key.
            item = (AccountListModel.BankListBean) intent.getSerializableExtra("AccountListModel");
        }
    }

    public AliPayInfoActivity() {
        super(R.layout.activity_alipay_info);
    }

    public static void startActivity(Activity activity, int state) {
        startActivity(activity, state, null);
    }

    public static void startActivity(Activity activity, int state, AccountListModel.BankListBean item) {
        Intent intent = new Intent(activity, AliPayInfoActivity.class);
        intent.putExtra("state", state);
        // Put even when item is null, so hasExtra in getIntentData is true and item is simply read
        // back as null.
        intent.putExtra("AccountListModel", item);
        activity.startActivity(intent);
    }

    @Override
    public void findIds() {
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_card_owner = (EditText) findViewById(R.id.et_card_owner);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }


    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        // Add mode hides the delete button and leaves the fields empty. Edit mode shows it and
        // prefills the account number and name from item.
        if (state == STATE_ADD) {
            mTitle.setTitle("添加支付宝", R.color.main_black);
            tv_save.setText("确认添加");
            tv_delete.setOnClickListener(this);
            tv_delete.setVisibility(View.GONE);
        } else {
            mTitle.setTitle("管理支付宝", R.color.main_black);
            tv_save.setText("保存");
            tv_delete.setVisibility(View.VISIBLE);
            et_card_number.setText(item.getNumber());
            et_card_owner.setText(item.getName());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                deleteAccountDialog();
                break;
            case R.id.tv_save:
                addFinanceAccount();
                break;
        }
    }


    private void addFinanceAccount() {
        // Checks run in order, account number then name, and only the first failure is toasted;
        // nothing is sent until both fields are non-empty.
        if (TextUtils.isEmpty(getText(et_card_number))) {
            ToasterUtil.info("请填写账号");
        } else if (TextUtils.isEmpty(getText(et_card_owner))) {
            ToasterUtil.info("请填写姓名");
        } else {
            JsonObject json = new JsonObject();
            // Alipay accounts are sent with a fixed bank name, an empty logo and type 1, while the
            // bank-card screen sends type 3.
            json.addProperty("bankName", "支付宝");
            json.addProperty("name", getText(et_card_owner));
            json.addProperty("number", getText(et_card_number));
            json.addProperty("logo", "");
            json.addProperty("type", 1);
            Call<ResponseBody> call;
            if (state == STATE_ADD) {
                call = RequestUtil.getApi().saveAccount(RequestUtil.bulidRequestBody(json));
            } else {
                // Only the update body carries the id, which selects the stored account to change.
                json.addProperty("id", item.getId());
                call = RequestUtil.getApi().updateAccount(RequestUtil.bulidRequestBody(json));
            }

            RequestUtil.postRequest(this, call, new PostCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            // state is set once from the Intent, so on arrival of the response it
                            // still names the mode the request was built in.
                            if (state == STATE_ADD) {
                                ToasterUtil.info("添加成功");
                            } else {
                                ToasterUtil.info("保存成功");
                            }
                            finish();
                        }
                    }
            );
        }


    }

    private void untiedFinanceAccount(String ids) {
        // ids goes straight into deleteAccounts; the dialog passes the single id of item.
        RequestUtil.postRequest(this, RequestUtil.getApi().deleteAccounts(ids), new PostCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        ToasterUtil.info("删除成功");
                        // After a delete this screen closes and the account list comes back in
                        // its manage state (1).
                        finish();
                        map = new HashMap<>();
                        map.put("state", 1);

                        startActivity(AccountListActivity.class, map);

                        // dialog is the one created by deleteAccountDialog, the only path that
                        // leads to this call.
                        dialog.dismiss();
                    }
                }
        );
    }

    public void deleteAccountDialog() {//解绑弹窗
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_account_delete, null);
        dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
        TextView tv_sure_delete = (TextView) view.findViewById(R.id.tv_sure_delete);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_sure_delete.setOnClickListener(this);
        // Confirm sends the delete for item's id, so this dialog works only in edit mode, where
        // item is set; cancel just closes the dialog.
        tv_sure_delete.setOnClickListener(v -> {
            untiedFinanceAccount(item.getId());
        });
        tv_cancel.setOnClickListener(v -> {
            dialog.cancel();
        });
        dialogPadding(dialog, 150, 0, 150, 0);
        dialog.show();
    }


}
