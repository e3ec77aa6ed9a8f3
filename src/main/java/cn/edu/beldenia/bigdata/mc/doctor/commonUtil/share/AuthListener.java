/*
 * Callback that hands a platform's returned user-info map to the caller.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.share;

import java.util.Map;

public interface AuthListener {
    void call(Map<String, String> map);
}
