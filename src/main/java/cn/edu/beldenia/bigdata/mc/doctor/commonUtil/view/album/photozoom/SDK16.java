/*
 * Calls View.postOnAnimation, which runs the Runnable on the next animation frame, and marks the
 * call as API 16 code.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    
    public static void postOnAnimation(View view, Runnable r){
        view.postOnAnimation(r);
    }
}
