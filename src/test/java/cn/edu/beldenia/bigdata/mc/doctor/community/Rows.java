package cn.edu.beldenia.bigdata.mc.doctor.community;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.LoginManager;

import static org.robolectric.Shadows.shadowOf;

/** The community tests' finders: a shown text, and the list row (id layout) that holds it. */
final class Rows {
    static final String DOCTOR = "13800000002", NURSE = "13800000004";
    /** Seeded posts of the nurse 10002: 30001 anonymous, 30002 named with comment 31001. */
    static final String ANON_POST = "夜班后总是睡不好，大家有什么办法？", NAMED_POST = "分享一个术后护理的小经验：翻身前先和病人说明。";

    private Rows() {
    }

    /** A certified user signed in on a fresh platform. */
    static void signIn(String phone) {
        Screens.freshStore();
        Screens.storeLogin(phone);
        LoginManager.saveCertifiState(2);
    }

    /** The first shown TextView whose text contains part, or null. */
    static TextView text(View view, String part) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static TextView text(Activity activity, String part) {
        return text(activity.getWindow().getDecorView(), part);
    }

    static boolean shows(Activity activity, String part) {
        return text(activity, part) != null;
    }

    /** The one item of the "more" popup last shown (删除 / 举报). */
    static View popupItem() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_more);
    }

    /** The row (R.id.layout) showing the text. */
    static View row(Activity activity, String part) {
        View v = text(activity, part);
        while (v.getId() != R.id.layout) {
            v = (View) v.getParent();
        }
        return v;
    }
}
