/*
 * Runtime-permission check shared app-wide through a lazily created singleton. checkPermissions
 * gathers the permissions not yet granted and calls passPermissions at once if none are missing.
 * Otherwise it stores the callback and asks the system using its own request code. The activity
 * must forward each result to onRequestPermissionsResult, which gives the stored callback exactly
 * one verdict and then clears it.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：全部已授予时立即 passPermissions，否则请求后由 onRequestPermissionsResult 回调
 */
public class PermissionsUtils {

    /**
     * Not 2, 3, 4 or 123, which BaseActivity uses for its own requests.
     */
    private static final int REQUEST_CODE = 1001;

    private static PermissionsUtils instance;

    /**
     * Only one callback is held at a time; a second checkPermissions that needs a request, made
     * before the first result arrives, replaces the stored one.
     */
    private IPermissionsResult mPermissionsResult;

    public static synchronized PermissionsUtils getInstance() {
        if (instance == null) {
            instance = new PermissionsUtils();
        }
        return instance;
    }

    public void checkPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            permissionsResult.passPermissions();
        } else {
            mPermissionsResult = permissionsResult;
            ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    /**
     * Called by BaseProtocolActivity for every permission result; acts on this class's code only.
     */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || mPermissionsResult == null) {
            return;
        }
        // The field is cleared before calling out, so a callback that starts a new check can store
        // its own callback without it being wiped.
        IPermissionsResult result = mPermissionsResult;
        mPermissionsResult = null;
        // An empty result array starts as false and reports forbidPermissions; otherwise any
        // single non-granted entry turns it false.
        boolean granted = grantResults.length > 0;
        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            result.passPermissions();
        } else {
            result.forbidPermissions();
        }
    }

    public interface IPermissionsResult {
        void passPermissions();

        void forbidPermissions();
    }
}
