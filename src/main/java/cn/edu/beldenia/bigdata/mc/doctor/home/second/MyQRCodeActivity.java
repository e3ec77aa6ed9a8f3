/*
 * Shows the logged-in doctor's or nurse's profile card with a QR code and lets the user share a
 * screenshot of that card. On start it fetches the user's info from the doctor or nurse endpoint,
 * chosen by login type, and fills in name, department, job title, hospital and avatar. It then
 * builds a share-page URL from the share code, id and user type and renders it as a QR bitmap. The
 * share button captures the ScrollView contents as a bitmap, builds a share action for it and
 * opens the share board.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.second;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.DocNurType;
import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share.ShareActionUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.LogoCode;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image.ImageUtil;
import cn.edu.beldenia.bigdata.mc.doctor.login.DoctorInfoModel;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUrl;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class MyQRCodeActivity extends BaseProtocolActivity implements View.OnClickListener {
    private ImageView iv_head, iv_qr_code;
    private TextView tv_name, tv_department, tv_hospital, tv_share;
    private ScrollView scrollView;
    /**
     * Share-page URL encoded in the QR code; it is set once the user info has arrived.
     */
    private String urlCode;
    DoctorInfoModel data;

    public MyQRCodeActivity() {
        super(R.layout.activity_my_code);
    }

    /**
     * Created on each share click from a fresh screenshot; share() needs it set first.
     */
    public ShareAction mShareAction;


    @Override
    public void findIds() {
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_department = findViewById(R.id.tv_department);
        tv_hospital = findViewById(R.id.tv_hospital);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        tv_share = findViewById(R.id.tv_share);
        scrollView = findViewById(R.id.view);

        tv_share.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_return);
        mTitle.setTitle("我的二维码", R.color.main_black);
        getUserInfo();

    }

    private void initShareAction(Bitmap shareImage) {
        mShareAction = ShareActionUtil.getShareAction(this, shareImage);
    }

    /**
     * Opens the share board with no background shape on its menu items; it must follow
     * initShareAction, as onClick does, or mShareAction is still null.
     */
    public void share() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        mShareAction.open(config);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_share == id) {
            // The screenshot is taken at click time, so it holds the profile and QR code as
            // currently shown.
            initShareAction(scrollViewScreenShot(scrollView));
            share();
        }

    }

    @SuppressLint("SetTextI18n")
    public void updateView(DoctorInfoModel data) {
        ImageUtil.loadImage(this, iv_head, data.getAvatar(), R.mipmap.ic_head_image,-1);
        tv_name.setText(data.getName());
        // Department and job title share one line, separated by a tab.
        tv_department.setText(data.getDept() + "\t" + data.getJobTitle());
        tv_hospital.setText(data.getHospitalName());
    }

    private void getUserInfo() {
        // Doctor accounts query doctorInfo and all others query nurseInfo, both keyed by the
        // logged-in user id; either response is parsed into DoctorInfoModel.
        RequestUtil.postRequest(this,
                LoginManager.getLoginType() == DocNurType.TYPE_DOC ? RequestUtil.getApi().doctorInfo(LoginManager.getUserId()) :
                        RequestUtil.getApi().nurseInfo(LoginManager.getUserId()),
                new PostCallBack() {
                    @Override
                    public void onSuccess(String entity) {
                        if (entity == null)
                            return;
                        try {
                            data = RequestUtil.getGson().fromJson(entity,
                                    DoctorInfoModel.class);
                            if (data == null) //没有返回值
                                return;

                            updateView(data);
                            // The QR code is built only after the view is filled, and both steps
                            // are skipped when the body or the parsed model is null.
                            initData(data);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initData(DoctorInfoModel data) {
        // Doctor accounts link to share-doctor.html with a doctorId parameter and others to
        // share-nurse.html with nurseId; both links carry shareCode and userType.
        if (LoginManager.getLoginType() == DocNurType.TYPE_DOC) {
            urlCode = RequestUrl.HTML5_URL_SHARE + "share-doctor.html" + "?shareCode=" + data.getShareCode() +
                    "&doctorId=" + data.getId() + "&userType=" + LoginManager.getLoginType();
        } else {
            urlCode = RequestUrl.HTML5_URL_SHARE + "share-nurse.html" + "?shareCode=" + data.getShareCode() +
                    "&nurseId=" + data.getId() + "&userType=" + LoginManager.getLoginType();
        }

        Bitmap finalBitmap = LogoCode.createQRCode(urlCode, 500);
        // Setting the bitmap is posted to the main thread's queue so the view is only touched on
        // the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            iv_qr_code.setImageBitmap(finalBitmap);
        });
    }



    /**
     * 获取ScrollView的屏幕截图
     *
     * @param scrollView ScrollView实例
     * @return 返回Bitmap实例
     */

    public static Bitmap scrollViewScreenShot(ScrollView scrollView) {
        // The bitmap height is the sum of the children's heights, so one child 1800 px tall gives
        // a width×1800 image even when only part of it is on screen. The view must already be laid
        // out, because a zero width or height makes createBitmap throw. RGB_565 has no alpha
        // channel, so each child first gets an opaque light grey background, and that colour stays
        // on screen afterwards.
        int h = 0;

        Bitmap bitmap = null;
        // 获取指定高度的Bitmap
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // 获取指定位置文件的高度
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#FAFAFA"));
            // 设置ScrollView指定位置文件的背景
        }
        bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);

        // 将ScrollView中的内容画到给定的Canvas上
        final Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);
        return bitmap;
    }


}
