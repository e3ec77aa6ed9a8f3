package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;

/**
 * 碎片基类：宿主必须是 BaseProtocolActivity
 */
public class BaseHomeFragment extends Fragment {

    /**
     * Set in onAttach, so it is ready when onCreateView runs.
     */
    protected BaseProtocolActivity mBaseActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mBaseActivity = (BaseProtocolActivity) context;
    }

    /*设置dialog间距*/
    public void dialogPadding(Dialog dialog, int left, int top, int right, int bottom) {
        mBaseActivity.dialogPadding(dialog, left, top, right, bottom);
    }

    /**
     * Same as BaseActivity.noLogout: keeps phone and login type, then opens login as a new task.
     */
    public void noLogout(Activity activity) {
        LoginManager.clearAllDataButNumber();
        LoginAccountActivity.startActivity(activity, null, true);
    }
}
