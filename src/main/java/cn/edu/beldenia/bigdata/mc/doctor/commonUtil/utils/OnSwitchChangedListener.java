/*
 * Callback telling which view and list position had its switch toggled.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.view.View;

public interface OnSwitchChangedListener {
    public void onSwitchChanged(View v, int position);
}
