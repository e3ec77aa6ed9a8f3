/*
 * Shows a splash layout that fades from half to full opacity over 500 ms and then routes by the
 * saved login state. With no role chosen it goes to role selection, with no stored user id it goes
 * to account login, and otherwise it goes to the home screen. findIds must run before initViews,
 * because initViews animates the view that findIds looks up.
 */
package cn.edu.beldenia.bigdata.mc.doctor;

import android.text.TextUtils;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.login.ChoiceStatusActivity;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;

/*
 * 类的功能描述：启动页
 */
public class StartupActivity extends BaseProtocolActivity {

    private LinearLayout ll_startup;

    public StartupActivity() {
        super(R.layout.activity_startup);
    }

    @Override
    public void findIds() {
        ll_startup = findViewById(R.id.ll_startup);
    }

    @Override
    public void initViews() {
        AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
        animation.setDuration(500);
        ll_startup.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // 未选择身份时先进入身份选择页
                if (LoginManager.getLoginType() == 0) {
                    startActivity(ChoiceStatusActivity.class);
                    // Each branch finishes this activity so that going back does not return to the
                    // splash screen.
                    finish();
                } else if (TextUtils.isEmpty(LoginManager.getUserId())) {
                    LoginAccountActivity.startActivity(StartupActivity.this, null, false);
                    finish();
                } else {
                    startActivity(HomeActivity.class);
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
