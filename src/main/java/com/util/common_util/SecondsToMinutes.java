/*
 * Turns a count of seconds into Chinese minute/second text, either zero-padded minutes and seconds
 * or whole minutes only, using integer division by 60.
 */
package com.util.common_util;

public class SecondsToMinutes {
    //秒数转为**分钟**秒
    public static String change(int s) {
        int min;
        int sec;
        StringBuilder sb = new StringBuilder();
        min = s / 60;
        sec = s % 60;
        // For example, 125 gives min 2 and sec 5, printed as 02分钟05秒; below one minute, the
        // fallback pads minutes as 00.
        if (min > 0) {
            sb.append(min >= 10 ? min : "0" + min).append("分钟")
                    .append(sec >= 10 ? sec : "0" + sec).append("秒");
            return sb.toString();
        }
        sb.append("00分钟").append(sec >= 10 ? sec : "0" + sec).append("秒");
        return sb.toString();

    }

    //秒数转为**分钟
    public static String changeMin(int s) {
        StringBuilder sb = new StringBuilder();
        sb.append(s / 60).append("分钟");
        return sb.toString();
    }
}
