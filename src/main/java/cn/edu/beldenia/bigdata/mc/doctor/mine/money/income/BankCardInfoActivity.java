/*
 * Lets the user add, edit or delete a bank card account, with the mode taken from the "state"
 * extra. In add mode, leaving the card-number field with a number that passes
 * EditCheckUtil.checkBankCard sends a bankCardNumber lookup. The parsed CardDistinguishModel goes
 * into data, the looked-up number into number, and the bank name is shown. Saving in add mode
 * requires a lookup result for the exact number now typed; otherwise the save tap only starts that
 * lookup, and a later tap sends the account. Edit mode skips the lookup and resends the bank
 * fields from the passed item; deleting goes through a confirmation dialog.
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
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.EditCheckUtil;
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

public class BankCardInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView tv_save, tv_delete;
    private Map<String, Object> map;
    private Dialog dialog;
    public static final int STATE_ADD = 1;
    public static final int STATE_EDIT = 2;
    /**
     * Mode flag; only STATE_ADD is ever tested, so any other value takes the edit branches.
     */
    private int state = STATE_ADD;
    /**
     * Card number that the last lookup response was for; compared with the field so that an edited
     * number forces a new lookup before saving.
     */
    private String number;
    /**
     * Account being edited; edit mode reads its number, bank fields and id, so it must be non-null
     * there.
     */
    private AccountListModel.BankListBean item;

    @Override
    public void getIntentData() {
        Intent intent = getIntent();
        // A missing extra gives 0, which is handled as edit mode.
        state = intent.getIntExtra("state", 0);
        if (intent.hasExtra("AccountListModel")) {
            item = (AccountListModel.BankListBean) intent.getSerializableExtra("AccountListModel");
        }
    }

    public BankCardInfoActivity() {
        super(R.layout.activity_bank_card_info);
    }

    public static void startActivity(Activity activity, int state) {
        startActivity(activity, state, null);
    }

    public static void startActivity(Activity activity, int state, AccountListModel.BankListBean item) {
        Intent intent = new Intent(activity, BankCardInfoActivity.class);
        intent.putExtra("state", state);
        // Put even when item is null, so getIntentData finds the key and reads item as null.
        intent.putExtra("AccountListModel", item);
        activity.startActivity(intent);
    }

    private EditText et_card_number, et_card_owner;
    /**
     * Shows the bank name, filled by the lookup in add mode or from item in edit mode; it is only
     * displayed and never read back into a request.
     */
    private TextView tv_bank_name;

    @Override
    public void findIds() {
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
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
        if (state == STATE_ADD) {
            // Only add mode installs the focus listener, so edit mode never runs a lookup.
            bankNuerEvent();
            mTitle.setTitle("添加银行卡", R.color.main_black);
            tv_save.setText("添加账户");
            tv_delete.setOnClickListener(this);
            tv_delete.setVisibility(View.GONE);
        } else {
            mTitle.setTitle("管理银行卡", R.color.main_black);
            tv_save.setText("保存");
            tv_delete.setVisibility(View.VISIBLE);
            // Prefills the editable number and owner plus the bank name label from item.
            et_card_number.setText(item.getNumber());
            tv_bank_name.setText(item.getBankName());
            et_card_owner.setText(item.getName());
        }
    }

    // Looks up the bank once the card number field loses focus with a valid number
    public void bankNuerEvent() {
        et_card_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // b is the new focus state, so false means the field has just lost focus. A number
                // that fails checkBankCard sends no request and leaves data and number unchanged.
                if (!b) {
                    if (EditCheckUtil.checkBankCard(getText(et_card_number))) {
                        bankcardIdentification(getText(et_card_number));
                    }
                }
            }
        });
    }

    private void bankcardIdentification(String content) {
        RequestUtil.postRequest(this, RequestUtil.getApi().bankCardNumber(content), new PostCallBack() {
            @Override
            public void onSuccess(String json) {
                // A null body leaves data and number as they were, so a first save in add mode
                // stays blocked until a later lookup succeeds.
                if (json==null){
                    return;
                }
                try {
                    // If parsing throws, data keeps its earlier value and the exception is only
                    // printed.
                    data = RequestUtil.getGson().fromJson(json, CardDistinguishModel.class);
                    // content is the number captured when the request was made, not the field's
                    // current text; if the user edits during the request, the mismatch check in
                    // addFinanceAccount forces another lookup.
                    number = content;
                    tv_bank_name.setText(data.getBankName());
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Result of the last card lookup; null until one succeeds and used only by the add path.
     */
    CardDistinguishModel data =null;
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
        // Checks run in order: number present, number valid, owner present, then (add mode only) a
        // lookup for this exact number. Example: number A is looked up, then edited to B; B
        // differs from number, so save runs a lookup for B instead of sending.
        if (TextUtils.isEmpty(getText(et_card_number))) {
            ToasterUtil.info("请填写账号");
        } else if (!EditCheckUtil.checkBankCard(getText(et_card_number))) {
            ToasterUtil.info("请填写正确账号");
        } else if (TextUtils.isEmpty(getText(et_card_owner))) {
            ToasterUtil.info("请填写持卡人");
        } else if (state == STATE_ADD && (data == null || !getText(et_card_number).equals(number))) {
            bankcardIdentification(getText(et_card_number)); // 卡号还未识别（或已改）：先识别所属银行
        } else {
            JsonObject json = new JsonObject();
            Call<ResponseBody> call;
            if (state == STATE_ADD) {
                // The add path reads data, which the card lookup sets. The bank fields are not
                // taken from the screen.
                json.addProperty("bankCardType", data.getBankCardType());
                json.addProperty("bankName", data.getBankName());
                json.addProperty("type", 3);
                json.addProperty("name", getText(et_card_owner));
                json.addProperty("number", getText(et_card_number));
                json.addProperty("logo", data.getLogo());
                call = RequestUtil.getApi().saveAccount(RequestUtil.bulidRequestBody(json));
            } else {
                // Edit mode resends the bank type, name and logo stored in item, even if the
                // number field changed, because no lookup runs on this path.
                json.addProperty("bankCardType", item.getBankCardType());
                json.addProperty("bankName", item.getBankName());
                json.addProperty("type", 3);
                json.addProperty("name", getText(et_card_owner));
                json.addProperty("number", getText(et_card_number));
                json.addProperty("logo", item.getLogo());
                // Only the update carries the id, which selects the stored account.
                json.addProperty("id", item.getId());
                call = RequestUtil.getApi().updateAccount(RequestUtil.bulidRequestBody(json));
            }

            RequestUtil.postRequest(this, call, new PostCallBack() {
                        @Override
                        public void onSuccess(String json) {
                            // state never changes after getIntentData, so the toast matches the
                            // mode the request was built in.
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
                        finish();
                        map = new HashMap<>();
                        map.put("state", 1);
                        // After a delete this screen closes and the account list comes back in
                        // its manage state (1).
                        startActivity(AccountListActivity.class, map);

                        // Dismisses the dialog created in deleteAccountDialog, the only path that
                        // leads here.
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
        // Confirm deletes item's account, so this dialog is only usable in edit mode; cancel just
        // closes the dialog.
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
