/*
 * Callback for a tapped item or its delete action, by position.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View v, int position);
    public void onDeleteClick(int position);
}
