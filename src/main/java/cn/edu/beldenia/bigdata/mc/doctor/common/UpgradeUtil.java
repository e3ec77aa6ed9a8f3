/*
 * Checks the server for a newer app version and, if one exists, shows a non-cancelable dialog
 * whose button downloads the package and opens the system installer. A single shared instance
 * holds the activity set by init, which upgrade, the request, the dialogs and the install intent
 * all use, so init must come before upgrade. upgrade reads the installed versionCode,
 * initGetVersion compares it with the server's version, showUpdateDialog offers the update, and
 * downLoadApk streams the file on a background thread through getFileFromServer before installApk
 * launches it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.ToasterUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.RequestUtil;
import cn.edu.beldenia.bigdata.mc.doctor.request.tool.PostCallBack;

import com.google.gson.JsonObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * desc: 版本升级帮助类
 */
public class UpgradeUtil {

    /**
     * Created eagerly; init overwrites the stored activity on every call, so the most recent
     * caller's activity is the one used.
     */
    private static final UpgradeUtil ourInstance = new UpgradeUtil();
    private int version_code;
    private String appVersion;

    private Dialog dialog;
    private int isForce;
    private BaseProtocolActivity context;

    public static UpgradeUtil getInstance() {
        return ourInstance;
    }

    private UpgradeUtil() {
    }


    /**
     * Returns the shared instance so calls can be chained as
     * getInstance().init(activity).upgrade().
     */
    public UpgradeUtil init(BaseProtocolActivity context) {
        this.context = context;
        return ourInstance;
    }

    /** 获取版本号 */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /** 获取PackageInfo */
    private static PackageInfo getPackageInfo(Context context) {
        // Any exception from the package lookup is printed and null is returned.
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*版本更新*/
    public void upgrade() {
        version_code = getVersionCode(context);
        initGetVersion("android", version_code + "", 2);

    }

    /**
     * 请求最新版本信息
     */
    public void initGetVersion(String platform, String versionCode, int sourceType) {
        JsonObject msg = new JsonObject();
        // The request body carries only this source field.
        msg.addProperty("source", "2 ");
        Call<ResponseBody> call = RequestUtil.getApi().upgradeCheck(RequestUtil.bulidRequestBody(msg));
        RequestUtil.postRequest(context, call, new PostCallBack() {
            @Override
            public void onSuccess(String api) {
                if (api == null) {
                    return;
                }
                VersionUpdateModel versionUpdateModel = RequestUtil.getGson().fromJson(api, VersionUpdateModel.class);
                if (versionUpdateModel == null) {
                    return;
                }

                appVersion = versionUpdateModel.getVersion();
                // Both values are parsed as decimal integers: a local 12 against a server "13"
                // gives 12 < 13 and shows the dialog, while an equal or lower server version shows
                // nothing. A non-numeric value makes parseInt throw.
                if (Integer.parseInt(versionCode) < Integer.parseInt(appVersion)) {
                    showUpdateDialog(versionUpdateModel.getAppUrl(), versionUpdateModel.getContent());
                }
            }
        });
    }

    /**
     * 版本升级对话框
     */

    protected void showUpdateDialog(String app_url, String content) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_new_version, null);
        TextView tv_text = (TextView) view.findViewById(R.id.tv_text), tv_update = (TextView) view.findViewById(R.id.tv_update);
        tv_text.setText(content);
        tv_update.setOnClickListener(v -> {
            downLoadApk(app_url);
        });
        // The dialog ignores back and outside touches, so the update button is its only action.
        dialog = DialogUtil.getDialog(context, view, Gravity.CENTER, true);
        dialogPadding(dialog, 90, 0, 90, 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /*设置dialog间距*/
    public void dialogPadding(Dialog dialog, int left, int top, int right, int bottom) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().getDecorView().setPadding(left, top, right, bottom);
    }

    /*下载安装包*/
    protected void downLoadApk(final String app_url) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(context);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新");
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        // The download runs off the main thread; on failure the toast is posted back to the UI
        // thread, where toasts must be shown.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(app_url, pd);
                    installApk(file);
                    pd.dismiss(); //结束掉进度条对话框
                } catch (Exception e) {
                    pd.dismiss();
                    context.runOnUiThread(() -> ToasterUtil.info("下载失败"));
                }
            }
        }.start();
    }

    /*安装下载文件*/
    protected void installApk(File file) {
        // ACTION_VIEW with the package-archive MIME type hands the file to the system installer.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /*下载文件*/
    public static File getFileFromServer(String apk_path, ProgressDialog pd) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(apk_path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            // Every download writes to the same file name in the external storage root,
            // overwriting any earlier copy.
            File file = new File(Environment.getExternalStorageDirectory(), "updata.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            // Copies in 1024-byte chunks and adds up the bytes read, so progress tracks the total
            // downloaded; a 3000-byte file moves progress to 1024, 2048, then 3000.
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

}
