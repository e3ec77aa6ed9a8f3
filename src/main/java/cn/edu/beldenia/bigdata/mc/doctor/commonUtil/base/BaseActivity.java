/*
 * Base screen for subclasses. onCreate inflates the layout given to the constructor, then calls
 * getIntentData, findIds and initViews in that order, so views exist by the time initViews runs.
 * The activity registers with the event handler of the application's worker thread for RTM and RTC
 * callbacks, and removes itself on destroy. After creation it chains runtime permission requests
 * for audio, camera and storage, and starts the worker thread once camera access is granted. An
 * incoming call invitation is kept in the shared engine config, checked with the server, and then
 * either opens the call screen or is dropped.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.AGEventHandler;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.CallActivity;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.ConstantApp;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.EngineConfig;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.MyEngineEventHandler;
import cn.edu.beldenia.bigdata.mc.doctor.agora.model.WorkerThread;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.widget.swipeback.SwipeBackHelper;
import cn.edu.beldenia.bigdata.mc.doctor.home.HomeActivity;
import cn.edu.beldenia.bigdata.mc.doctor.login.LoginAccountActivity;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;

import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 活动基类
 */
public abstract class BaseActivity extends FragmentActivity implements AGEventHandler{

    /**
     * Constants for subclasses. The permission chain below uses its own literal codes 2, 3 and 4,
     * so these values reach onRequestPermissionsResult only if a subclass requests permissions
     * with them.
     */
    public static final int DATA_WITH_CAMERA = 4;
    public static final int DATA_WITH_CAMERA_CROP = 7;
    public static final int DATA_WITH_PHOTO_PICKED = 5;
    public static final int DATA_WITH_PHOTO_PICKED_CROP = 6;
    public static final int DOC_TYPE_PATIENT = 1;
    public static final int REQUEST_CODE_AUTHENTICATION = 8;
    public static final int REQUEST_CODE_DEPARTMENT = 9;
    public static final int REQUEST_CODE_MULTI_ALBUM = 3;
    public static final int REQUEST_CODE_PHOTO_ALBUM = 2;

    /**
     * Used by the RTM callbacks for debug and error lines.
     */
    private static final Logger log = LoggerFactory.getLogger(BaseActivity.class);
    /**
     * Inflated by onCreate through setContentView. Every constructor sets it, so each subclass
     * must pass a real layout id.
     */
    protected int mLayoutResID;
    /**
     * When true, onCreate skips the translucent status bar flag. onCreate reads it once, so it
     * must be set before then, for example in a subclass field initializer or constructor.
     */
    protected boolean isLoadingActivity = false;
    /**
     * When true, onBackPressed needs two presses within TIME_TO_WAIT and then kills the process.
     */
    protected boolean mNeedFinishApp = false;       //默认非主页面，不退出整个APP
    protected int mDefaultImageId = R.mipmap.photo_loading; //默认加载图
    protected int mLoadImageRadius = 0;             //默认不切圆角
    /**
     * When true (the default), the startActivity(Intent, boolean) and
     * startActivityForResult(Class, Object, int, boolean) helpers call setFlags on the intent
     * before launching it. False leaves the intent's flags as given.
     */
    public boolean isPush = true;

    /**
     * Created only by supportSwipeBack on KITKAT or later. While it is null, the touch overrides
     * skip swipe handling.
     */
    private SwipeBackHelper mSwipeBackHelper;

    public CommonTitleBar mTitle;

    /********************************************************************************
     * * 构造
     ********************************************************************************/
    public BaseActivity(int layoutResID) {
        // The other fields keep their defaults: no app exit on back, the built-in loading image
        // and a radius of 0.
        mLayoutResID = layoutResID;
    }

    /********************************************************************************
     * * 有参构造
     ********************************************************************************/
    public BaseActivity(int layoutResID, int defaultImageId) {
        // Same as the one-argument form, but replaces the default loading image id.
        mLayoutResID = layoutResID;
        mDefaultImageId = defaultImageId;
    }

    /********************************************************************************
     * * 有参构造
     ********************************************************************************/
    public BaseActivity(int layoutResID, boolean needFinish) {
        // Pass needFinish true for the screen whose back press should exit the whole app.
        mLayoutResID = layoutResID;
        mNeedFinishApp = needFinish;
    }

    /********************************************************************************
     * * 有参构造
     ********************************************************************************/
    public BaseActivity(int layoutResID, boolean needFinish, int defaultImageId, int loadImageRadius) {
        // Sets every configurable field at once.
        mLayoutResID = layoutResID;
        mNeedFinishApp = needFinish;
        mDefaultImageId = defaultImageId;
        mLoadImageRadius = loadImageRadius;
    }
    //----------------------------------------------------------------------------------------
    //                                    get data from intent
    //----------------------------------------------------------------------------------------
    public void getIntentData() {
    }

    //init views
    public abstract void findIds();

    //process logic action
    public abstract void initViews();

    /**
     * Runs the setup in a fixed order. The window and content come first, then intent data, then
     * view lookup, then view logic. Moving findIds before setContentView would make view lookups
     * find nothing.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // event() casts the application to DoctorApplication, so the app's Application class must
        // be that type or this screen cannot start.
        super.onCreate(savedInstanceState);
        //优化GPU过度绘制
        getWindow().setBackgroundDrawable(null);

        //视频通信相关接口
        event().addEventHandler(this);

        //设置状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && !isLoadingActivity) {
            // Only on KITKAT and later, and never for a loading activity, so content draws under a
            // translucent status bar.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //设置显示内容
        setContentView(mLayoutResID);

        //得到Intent Data
        getIntentData();
        //初始化控件
        findIds();
        // Initialize views
        initViews();

        //推送统计初始化
        PushAgent.getInstance(this).onAppStart();

        //android 6.0 及以上申请运行时权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Asked on every creation with request code 123. The switch in
            // onRequestPermissionsResult has no case for 123, so answers to this request end no
            // screen and start nothing.
            ActivityCompat.requestPermissions(BaseActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.CALL_PHONE,
                            Manifest.permission.READ_LOGS,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.SET_DEBUG_APP,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            Manifest.permission.GET_ACCOUNTS,
                            Manifest.permission.WRITE_APN_SETTINGS,}, 123);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so the analytics library sees each period
        // this screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void finish() {
        // overridePendingTransition must follow super.finish to affect this exit. Here it uses the
        // backward pair, the mirror of the forward pair in startActivity.
        super.finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 静默关闭，无动画效果
     */
    public void finish(int code) {
        // The code argument is not read. With no overridePendingTransition call, the system
        // default transition is used.
        super.finish();
    }

    /**
     * A true isPositive gives the same animation as finish(), and false uses the forward pair.
     */
    public void finish(boolean isPositive) {
        super.finish();
        if (isPositive)
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
        else
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Time in ms of the last back press that showed the hint. It starts at 0, so the first press
     * always shows the hint.
     */
    protected long lastEventTime;

    /**
     * A 3000 ms window. It is static and not final, so a change affects every screen.
     */
    protected static int TIME_TO_WAIT = 3 * 1000;
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint and stores 10000. A press at 12000 ms gives
        // a gap of 2000, which is within 3000, so the app exits. A press at 14000 ms instead (a
        // gap of 4000) would show the hint again.
        if (mNeedFinishApp) {
            long currentTime = System.currentTimeMillis(); //取现在时间，判断两次点击间隔
            if ((currentTime - lastEventTime) > TIME_TO_WAIT) {
                ToasterUtil.info("再按一次退出");
                lastEventTime = currentTime;
            } else {
                finish();
                // Ends the whole app process, not just this screen.
                android.os.Process.killProcess(android.os.Process.myPid());
                Runtime.getRuntime().gc();
            }
        } else {
            // super.onBackPressed goes through the overridden finish(), so the backward animation
            // applies on ordinary screens.
            super.onBackPressed();
            finish();
        }
    }

    /**
     * @param object 传递参数
     */
    public void startActivity(Class<?> clazz, Object object) {
        // Uses the forward animation.
        startActivity(clazz, object, true);
    }

    /**
     * @param clazz
     */
    public void startActivity(Class<?> clazz) {
        // No extra and the forward animation.
        startActivity(clazz, null, true);
    }

    /**
     * @param clazz
     */
    public void startActivity(Class<?> clazz, boolean isPositive) {
        // No extra; isPositive picks the animation.
        startActivity(clazz, null, isPositive);
    }

    /**
     * @param clazz         目标Activity
     * @param object        传递对象
     * @param isPositive    是否正向动画
     */
    public void startActivity(Class<?> clazz, Object object, boolean isPositive) {
        // A non-null object travels as the extra "data" and must implement Serializable, or the
        // cast throws ClassCastException.
        Intent intent = new Intent(this, clazz);
        if (object != null)
            intent.putExtra("data", (Serializable) object);
        startActivity(intent, isPositive);
    }

    /**
     * @param intent 传递参数的Intent
     */
    public void startActivity(Intent intent, boolean isPositive) {
        // Uses this screen's isPush, not the target's.
        if (isPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
        // Positive uses push_right_in/push_left_out, the reverse of finish(), so forward and back
        // transitions mirror each other.
        if (isPositive)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        else
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * 带回传值跳转界面
     *
     * @param clazz       目标类
     * @param bundle      传递参数
     * @param requestCode 请求码
     */
    public void startActivityForResult(Class<?> clazz, Object bundle, int requestCode) {
        // Defaults to the forward animation. The result comes back to onActivityResult under
        // requestCode.
        startActivityForResult(clazz, bundle, requestCode, true);
    }

    /**
     * @param clazz         目标Activity
     * @param bundle        传递对象
     * @param requestCode   请求码
     * @param isPositive    是否正向动画
     */
    public void startActivityForResult(Class<?> clazz, Object bundle, int requestCode, boolean isPositive) {
        // Builds the intent as startActivity(Class, Object, boolean) does, but launches it for a
        // result so onActivityResult gets requestCode.
        Intent intent = new Intent(this, clazz);
        if (isPush) {
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (bundle != null)
            intent.putExtra("data", (Serializable) bundle);

        startActivityForResult(intent, requestCode);
        if (isPositive)
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        else
            overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Removing the handler stops the worker thread's event handler from holding and calling a
     * destroyed activity. It pairs with the addEventHandler call in onCreate.
     */
    @Override
    protected void onDestroy() {
        //视频通信相关接口
        event().removeEventHandler(this);
        super.onDestroy();
    }

    /**
     * The swipe helper sees each touch before the views do. Its return value is ignored, so normal
     * dispatch always continues.
     */
    @SuppressLint("ApiService")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeBackHelper != null)
            mSwipeBackHelper.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The activity's onTouchEvent runs only when no view consumed the touch, so a tap on empty
     * space hides the keyboard.
     */
    @SuppressLint("ApiService")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 在Activity的onTouchEvent中隐藏输入法
        hideInputSoft();
        if (mSwipeBackHelper != null)
            mSwipeBackHelper.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Clears login data through LoginManager and opens the account login screen.
     */
    public void noLogout() {
        LoginManager.clearAllDataButNumber();
        LoginAccountActivity.startActivity(BaseActivity.this, null, true);
    }

    //返回首页
    public void intoMain() {
        // 登录后取医生（护士）信息中的认证、审核状态
        LoginManager.updateUserInfo();
        LoginManager.updateReviewInfo();
        // NEW_TASK together with CLEAR_TASK empties the back stack, so HomeActivity becomes the
        // only screen.
        Intent intent = new Intent(BaseActivity.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 引入支持侧滑返回
     * 需要传入【不透明】背景色
     *
     * @param colorId 传入【不透明】背景色
     */
    public void supportSwipeBack(int colorId) {
        // Only the first call on KITKAT or later creates the helper. Later calls are ignored, even
        // with a different color, and older versions get no swipe back.
        if (mSwipeBackHelper == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mSwipeBackHelper = new SwipeBackHelper(this);
            mSwipeBackHelper.setWindowBackgroundColor(colorId);
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideInputSoft() {
        // Acts only on the focused view. With nothing focused, it does nothing.
        View view = getCurrentFocus();
        if (view != null) {
            view.clearFocus(); // 输入框清除焦点
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 快速显示提示消息
     */
    public void showToast(String msg) {
        // Goes through ToasterUtil, which the application sets up in onCreate.
        ToasterUtil.info(msg);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // new Handler() binds to the main looper because onPostCreate runs on the main thread.
        // After 500 ms the permission chain starts. Each answer continues in
        // onRequestPermissionsResult, which is why the returned boolean is ignored.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Avoids opening permission dialogs for a screen that is already closing.
                if (isFinishing()) {
                    return;
                }
                checkSelfPermissions();
            }
        }, 500L);
    }

    // 依次申请录音、相机、存储权限，请求码分别为 2、3、4
    private boolean checkSelfPermissions() {
        // The && stops at the first missing permission, which checkSelfPermission has just
        // requested. Example: audio granted and camera missing means the camera is requested with
        // code 3, false is returned, and storage is left to case 3.
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO, 2)
                && checkSelfPermission(Manifest.permission.CAMERA, 3)
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }

    // Util method of hiding Soft Input Keyboard
    public final void closeIME(View et) {
        // Unlike hideInputSoft, this works on any given view. It hides the keyboard first and then
        // clears the view's focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        et.clearFocus();
    }

    // Util method of hiding Soft Input Keyboard
    public final void closeIMEWithoutFocus(View et) {
        // Hides the keyboard but leaves the view focused.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    // Util method for opening Soft Input keyboard
    public void openIME(final EditText editText) {
        // requestFocus can fail, for example on a view that is not focusable. The keyboard is only
        // shown when focus was obtained.
        editText.requestFocus();

        if (editText.hasFocus()) {
            // Posted to the main looper so the show runs after the current UI pass, once the focus
            // change has taken effect.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }

    /**
     * These accessors all cast the application to DoctorApplication and go through its worker
     * thread. They share the state that thread holds, such as the engine config used for
     * invitations.
     */
    protected RtcEngine rtcEngine() {
        return ((DoctorApplication) getApplication()).getWorkerThread().getRtcEngine();
    }

    protected final WorkerThread worker() {
        return ((DoctorApplication) getApplication()).getWorkerThread();
    }

    protected final EngineConfig config() {
        return ((DoctorApplication) getApplication()).getWorkerThread().getEngineConfig();
    }

    protected final MyEngineEventHandler event() {
        return ((DoctorApplication) getApplication()).getWorkerThread().eventHandler();
    }

    /**
     * Returns true when the permission is already granted. Otherwise it requests it and returns
     * false, and the answer arrives in onRequestPermissionsResult with requestCode.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    requestCode);
            return false;
        }

        // A camera permission that is already granted starts the worker thread right here. The
        // other path does this in case 3 of onRequestPermissionsResult.
        if (Manifest.permission.CAMERA.equals(permission)) {
            ((DoctorApplication) getApplication()).initWorkerThread();
        }

        return true;
    }

    /**
     * runOnUiThread lets worker callbacks call this. The application context keeps the toast from
     * being tied to this screen.
     */
    public final void showLongToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Chain: 2 (audio), then 3 (camera), then 4 (storage). A denial at any step finishes the
        // activity. An empty grantResults (a cancelled dialog, or a request made while another one
        // is open, such as the onCreate one) answers nothing and leaves the screen open.
        if (grantResults.length == 0) return;
        switch (requestCode) {
            case 2: {
                // Audio granted: moves on to the camera step with code 3.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission(Manifest.permission.CAMERA, 3);
                } else {
                    finish();
                }
                break;
            }
            case 3: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Camera granted: asks for storage with code 4, then starts the worker thread
                    // without waiting for the storage answer.
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    ((DoctorApplication) getApplication()).initWorkerThread();

                } else {
                    finish();
                }
                break;
            }
            case 4: {
                // Storage granted ends the chain with no further step.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    finish();
                }
                break;
            }
        }
    }

    /**
     * Acts only when code is 19. data[0] must then be a Boolean, since a missing or differently
     * typed value throws. The caller receives RESULT_OK with the extra result="finish".
     */
    final void needReLogin(int code, Object... data) {
        if (19 == code) {
            final boolean isCallbackTokenExpire = (boolean) data[0];
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseActivity.this.showLongToast("Logout, " + (isCallbackTokenExpire ? "try again later" : "banned by server"));
                    Intent i = new Intent();
                    i.putExtra("result", "finish");
                    setResult(RESULT_OK, i);
                    finish();
                }
            });
        }
    }

    /*** rtm callback ***/
    @Override
    public void onLoginSuccess(String account) {

    }

    @Override
    public void onLoginFailed(String account, ErrorInfo errorInfo) {
        // The message is built before the early return, so it also covers the error code 8 path.
        final String errMsg = "RTM Login failed " + account + " " + errorInfo.getErrorCode() + " " + errorInfo.getErrorDescription();

        // 8：已登录
        if (errorInfo.getErrorCode() == 8) {
            log.debug("Already login " + account);
            return;
        }

        // Other login errors are logged and shown to the user. showLongToast itself also posts to
        // the UI thread.
        log.error(errMsg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BaseActivity.this.showLongToast(errMsg);
            }
        });
    }

    @Override
    public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
        // Only logged. The call flow does not change here.
        log.debug("onLocalInvitationAccepted " + invitation + " " + invitation.getResponse() + " " + response);
    }

    @Override
    public void onLocalInvitationRefused(LocalInvitation invitation, String response) {

    }

    @Override
    public void onLocalInvitationCanceled(LocalInvitation invitation) {

    }

    @Override
    public void onInvitationRefused(RemoteInvitation invitation) {

    }

    @Override
    public void onInvitationReceivedByPeer(LocalInvitation localInvitation) {
    }

    @Override
    public void onInvitationReceived(RemoteInvitation remoteInvitation) {
        // The config is shared through the application, so mRemoteInvitation acts as a single
        // pending-call slot. A second invitation that arrives while one is pending is ignored.
        if (config().mRemoteInvitation != null) {
            return;
        }

        // Stored before the request because the server callback in sendRequest reads the
        // invitation from the config.
        config().mRemoteInvitation = remoteInvitation;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is sent from the UI thread.
                sendRequest();
            }
        });
       log.debug("onInvitationReceived "
                + remoteInvitation + " "
                + remoteInvitation.getChannelId() + " "
                + remoteInvitation.getContent() + " "
                + remoteInvitation.getResponse());
    }

    @Override
    public void onPeerOnlineStatusQueried(String peerId, boolean online) {
    }

    @Override
    public void onExtraCallback(int type, Object... data) {
    }

    /*** rtc callback ***/
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    private void sendRequest(){
        // Asks the server about the invitation's channel. The answer decides whether the call
        // screen opens.
        RequestUtil.postRequest(BaseActivity.this, RequestUtil.getApi().channelState(config().mRemoteInvitation.getChannelId()), new PostCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    // parseBoolean is true only for "true" in any letter case. Any other body,
                    // including null, opens nothing and drops the invitation, so later calls ring.
                    if(Boolean.parseBoolean(result)){
                        // While the call screen runs, mRemoteInvitation stays set, so other
                        // invitations are ignored until something clears it.
                        Intent intent = new Intent(BaseActivity.this, CallActivity.class);
                        intent.putExtra("ecUID", LoginManager.getUserId());
                        intent.putExtra("exSubscriber", config().mRemoteInvitation.getCallerId());
                        intent.putExtra("ecHANEL", config().mRemoteInvitation.getChannelId());
                        intent.putExtra("ecxxMakeOrRece", ConstantApp.CALL_IN);
                        // This is Activity's own startActivityForResult(Intent, int), not the
                        // helper above, so isPush flags and the custom animations are not applied.
                        startActivityForResult(intent, REQUEST_CODE);
                    } else {
                        config().mRemoteInvitation = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The call screen's result comes back to onActivityResult under 1. No public constant above
     * uses that value.
     */
    private final int REQUEST_CODE = 1;
}
