/*
 * A singleton that asks for a fixed set of seven runtime permissions through the MPermission
 * helper, using request code 100. init must be called with an Activity before requestPermission,
 * because every method passes the stored activity on. init returns the one shared instance, so a
 * later init replaces the activity for every caller.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import android.Manifest;
import android.app.Activity;

import com.netease.nim.uikit.support.permission.MPermission;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionDenied;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionGranted;
import com.netease.nim.uikit.support.permission.annotation.OnMPermissionNeverAskAgain;

public class PermissionUtil {
    private static final PermissionUtil ourInstance = new PermissionUtil();
    private static final int BASIC_PERMISSION_REQUEST_CODE = 100;


    private static final String[] BASIC_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    public static PermissionUtil getInstance() {
        return ourInstance;
    }

    private PermissionUtil() {
    }

    /**
     * Set only by init; it stays null until init is called.
     */
    Activity activity;

    public PermissionUtil init(Activity activity) {
        this.activity = activity;
        return ourInstance;
    }

    public void requestPermission() {
        // Logs the permission state before asking. The methods annotated with code 100 log the
        // same set again, with false as the first argument.
        MPermission.printMPermissionResult(true, activity, BASIC_PERMISSIONS);
        MPermission.with(activity)
                .setRequestCode(BASIC_PERMISSION_REQUEST_CODE)
                .permissions(BASIC_PERMISSIONS)
                .request();
    }

    @OnMPermissionGranted(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionSuccess(){
        MPermission.printMPermissionResult(false, activity, BASIC_PERMISSIONS);
    }

    @OnMPermissionDenied(BASIC_PERMISSION_REQUEST_CODE)
    @OnMPermissionNeverAskAgain(BASIC_PERMISSION_REQUEST_CODE)
    public void onBasicPermissionFailed(){
        MPermission.printMPermissionResult(false, activity, BASIC_PERMISSIONS);
    }
}
