/*
 * Lets the user pick the doctor or the nurse role before logging in. Tapping either layout stores
 * the matching DocNurType constant through LoginManager.saveLoginType, opens LoginAccountActivity
 * and closes this screen. LoginAccountActivity later reads that stored value back to label the
 * role and to fill the "source" field of its login requests. The dialog field is shared only with
 * developingDialog, whose close icon dismisses it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.login;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;

public class ChoiceStatusActivity extends BaseProtocolActivity implements View.OnClickListener {

    /**
     * Both rows are clickable containers; their ids are the only cases onClick tells apart.
     */
    private RelativeLayout layout_doctor, layout_nurse;

    private Dialog dialog;

    public ChoiceStatusActivity() {
        super(R.layout.activity_choice_status);
    }

    @Override
    public void findIds() {
        layout_doctor = findViewById(R.id.layout_doctor);
        layout_nurse = findViewById(R.id.layout_nurse);

        // This activity is the click listener for both rows, so any other view sending clicks here
        // falls through the switch and does nothing.
        layout_doctor.setOnClickListener(this);
        layout_nurse.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.transparent_color);
        mTitle.setLeftText("返回", R.color.main_purple2);
        mTitle.setLeftColorFilter(R.mipmap.ic_title_left, R.color.main_purple2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_doctor:
                selectRole(DocNurType.TYPE_DOC);
                break;
            case R.id.layout_nurse:
                selectRole(DocNurType.TYPE_NUR);
                break;
        }
    }

    /**
     * Saves the role first so the next screen sees it when it resumes; finish removes this chooser
     * from the back stack.
     */
    private void selectRole(int role) {
        LoginManager.saveLoginType(role);
        startActivity(LoginAccountActivity.class);
        finish();
    }


    public void developingDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_developing, null);
        ImageView closeIcon = dialogView.findViewById(R.id.ic_close);
        TextView tv_ing = dialogView.findViewById(R.id.tv_ing);
        tv_ing.setText("护士功能正在开发中，请晚一些再试！");
        // The lambda reads the dialog field when the icon is tapped, which is after it is assigned
        // below, so it dismisses the dialog just shown.
        closeIcon.setOnClickListener(v -> dialog.dismiss());
        dialog = DialogUtil.getDialog(this, dialogView, Gravity.CENTER, false);
        // Adds 120 on the left and right sides and 0 on the top and bottom, giving the dialog
        // horizontal margins.
        dialogPadding(dialog, 120, 0, 120, 0);
        dialog.show();
    }
}
