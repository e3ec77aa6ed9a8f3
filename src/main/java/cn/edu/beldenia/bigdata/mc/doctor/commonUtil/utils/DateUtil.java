package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils;

import cn.edu.beldenia.bigdata.mc.doctor.common.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The time comparisons of common.DateUtils, plus isSameDay.
 */
public class DateUtil {

    private static final DateUtil ourInstance = new DateUtil();

    public static DateUtil getInstance() {
        return ourInstance;
    }

    private DateUtil() {
    }

    /**
     * 1 if end is after start, -1 if before, 0 if equal or unparsable.
     */
    public int compareTimeStr(String start, String end, String pattern) {
        return DateUtils.getInstance().compareTimeStr(start, end, pattern);
    }

    /**
     * 1 if the time is in the future, -1 if past, 0 if now or unparsable.
     */
    public int compareTimeToNowStr(String time, String pattern) {
        return DateUtils.getInstance().compareTimeToNowStr(time, pattern);
    }

    /**
     * Whether both times fall on the same calendar date; false when either fails to parse.
     */
    public boolean isSameDay(String time1, String time2, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        try {
            return day.format(sdf.parse(time1)).equals(day.format(sdf.parse(time2)));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }
}
