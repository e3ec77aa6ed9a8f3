/*
 * Earnings screen: each onResume sends two requests, withdrawStatus filling model and getBalance
 * filling data, and each reply refreshes its own part of the view on its own. The withdraw button
 * does nothing while model is unloaded, shows the date tip when model's state is false, and
 * otherwise needs data to choose between WithdrawActivity and a prompt that leads to
 * SetPayPwdActivity. The account, detail and pay-password rows open their own screens. One dialog
 * field holds the dialog built last.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine.money;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.account.AccountListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.IncomeListActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.income.WithdrawActivity;
import cn.edu.beldenia.bigdata.mc.doctor.mine.money.paypwd.SetPayPwdActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import java.util.Map;

/**
 * 收益页面
 */

public class IncomeActivity extends BaseProtocolActivity implements View.OnClickListener
{
	private TextView tv_money,tv_tip;
	private Map<String, Object> map;
	private Dialog dialog;
	/**
	 * Both stay null until their first reply is parsed; onClick checks them before use.
	 */
	IncomeModel data;
	CheckWithDrawModel model;

	public IncomeActivity() {
		super(R.layout.activity_my_income);
	}

	/**
	 * 各控件初始化
	 */

	public void findIds() {

		tv_money = findViewById(R.id.tv_money);
		tv_tip = findViewById(R.id.tv_tip);

		findViewById(R.id.tv_draw_money).setOnClickListener(this);
		findViewById(R.id.ll_account).setOnClickListener(this);
		findViewById(R.id.ll_detail).setOnClickListener(this);
		findViewById(R.id.ll_pay_pwd).setOnClickListener(this);

	}

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, IncomeActivity.class));
	}

	/**
	 * 顶部标题初始化
	 */

	@SuppressLint("SetTextI18n")
	public void initViews() {

		mTitle = new CommonTitleBar(this);
		mTitle.setBackgroundColor(R.color.white);
		mTitle.setLeftColorFilter(R.mipmap.ic_return);

		mTitle.setTitle(getString(R.string.me_income), R.color.main_black);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both are requested again on every resume, so coming back from withdrawing or setting a
		// pay password shows current values.
		withdrawStatus();
		getBalance();
	}

	private void setPayPwd(){
		// Reuses the logout layout and replaces its texts to ask for a pay password.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_logout, null);

		dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
		dialogPadding(dialog, 150, 0, 150, 0);

		TextView title = view.findViewById(R.id.title);
		TextView content = view.findViewById(R.id.content);
		TextView tvSure = view.findViewById(R.id.tv_sure);
		TextView tvCancel = view.findViewById(R.id.tv_cancel);
		title.setText("提示");
		content.setText("您还未设置支付密码");
		tvCancel.setText("取消");
		tvSure.setText("去设置");

		tvSure.setOnClickListener(v -> {
			dialog.dismiss();
			// Passes false, the same flag setPwd passes when no pay password is known.
			SetPayPwdActivity.startActivity(this, false);
		});
		tvCancel.setOnClickListener(v -> dialog.cancel());
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.tv_draw_money: //去提现

				// Order matters: a false withdraw state shows the server message even when the
				// balance has not loaded yet.
				if (model == null)return;
				if (!model.isState()){
					showDateDialog();
				}else{
					if (data == null)return;

					if (data.isHasPayPassword()){
						withDraw();
					}else {
						setPayPwd();
					}
				}

				break;

			case R.id.ll_account: //账户设置

				AccountListActivity.startActivity(this, 1);
				break;

			case R.id.ll_pay_pwd: //设置密码
				setPwd();
				break;

			case R.id.ll_detail: //收益明细

				IncomeListActivity.startActivity(this);

				break;

			default:
				break;
		}

	}

	private void setPwd() {
		// Falls back to false while the balance reply is missing.
		SetPayPwdActivity.startActivity(this, data != null ? data.isHasPayPassword() : false);
	}

	/**
	 * The label reads data directly, so this needs a loaded balance; the set and forget rows send
	 * their clicks to this activity's onClick.
	 */
	public void showAccountDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choice_pay_pwd, null);
		dialog = DialogUtil.getDialog(this, view, Gravity.BOTTOM, false);
		TextView setText = view.findViewById(R.id.tv_set);

		if (data.isHasPayPassword()){
			setText.setText("重置支付密码");
		}else {
			setText.setText("设置支付密码");
		}

		TextView forgetText = view.findViewById(R.id.tv_forget);
		TextView cancelText = view.findViewById(R.id.tv_cancel);

		setText.setOnClickListener(this);
		forgetText.setOnClickListener(this);
		cancelText.setOnClickListener(v->dialog.cancel());

		dialogPadding(dialog);
		dialog.show();
	}

	private void withDraw() {
		WithdrawActivity.startActivity(this);
	}

	@SuppressLint("SetTextI18n")
	private void updateView(IncomeModel bean) {
		tv_money.setText(bean.getBalance());
		// Stores the pay-password flag in LoginManager so it is kept apart from this screen.
		LoginManager.setHasPayPwd(bean.isHasPayPassword());
	}

	public void showDateDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_date_tip, null);
		dialog = DialogUtil.getDialog(this, view, Gravity.CENTER, false);
		dialogPadding(dialog, 150, 0, 150, 0);
		ImageView close = view.findViewById(R.id.ic_close);

		TextView tipContent = view.findViewById(R.id.tv_tipcontent);
		if (model!=null)
			tipContent.setText(model.getMessage());

		close.setOnClickListener(v -> dialog.cancel());
		dialog.show();
	}

	private void getBalance() {
		RequestUtil.postRequest(this, RequestUtil.getApi().purse(), new PostCallBack() {
			@Override
			public void onSuccess(String result) {
				// A parse that returns null also sets data to null and skips the view update,
				// which turns off withdraw until a later reply parses.
				if (result == null) {
					return;
				}
				try {
					data =  RequestUtil.getGson().fromJson(result, IncomeModel.class);
					if (data == null) {
						return;
					}
					updateView(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void withdrawStatus() {
		RequestUtil.postRequest(this, RequestUtil.getApi().withdrawStatus(), new PostCallBack() {
			@Override
			public void onSuccess(String result) {
				if (result == null) {
					return;
				}
				try {
					model =  RequestUtil.getGson().fromJson(result, CheckWithDrawModel.class);
					if (model == null) {
						return;
					}
					updateView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateView() {

		// The empty-string concatenation turns the content into text whatever its type.
		tv_tip.setText("" + model.getContent());

	}
}
