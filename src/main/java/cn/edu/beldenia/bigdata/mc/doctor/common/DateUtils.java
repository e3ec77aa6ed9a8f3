/*
 * Date helpers. Two instance methods, reached through the getInstance singleton, compare time
 * strings parsed with a pattern the caller gives. The static methods turn a date into a weekday
 * label, a formatted day offset, or a day's duty model with a fixed set of hourly slots. Each call
 * builds its own SimpleDateFormat, so no formatter state is shared between calls.
 */
package cn.edu.beldenia.bigdata.mc.doctor.common;

import cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse.NurseDutyModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtils {
    //2017-09-12 20:29
    public static final String PATTERN_YYYY_MM_DD_HH_MM = "yyyy-MM-dd HH:mm";
    // 指定显示格式：2017-09-12 20:29:50
    public static final String PATTERN_YYYY_MM_DD_HH_MM_SS= "yyyy-MM-dd HH:mm:ss";

    private static final DateUtils ourInstance = new DateUtils();

    public static DateUtils getInstance() {
        return ourInstance;
    }

    private DateUtils() {
    }

    /**
     * Returns 1 when end is later than start, 0 when they are equal and -1 when end is earlier.
     * With pattern "HH:mm", "10:00" to "10:30" differs by 1800000 ms and gives 1. A string that
     * fails to parse also gives 0, the same as equal.
     */
    public int compareTimeStr(String start, String end, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date temp1;
            Date temp2;
            temp1 = sdf.parse(start);
            temp2 = sdf.parse(end);
            long temp = temp2.getTime() - temp1.getTime();
            if(temp > 0){
                return 1;
            }else if(temp2.getTime() - temp1.getTime() == 0){
                return 0;
            }else {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 1 when the parsed time is after now, 0 when equal and -1 when before. Fields absent
     * from the pattern take their epoch defaults, so with a time-only pattern such as "HH:mm" the
     * result is -1. A parse failure gives 0.
     */
    public int compareTimeToNowStr(String temp1Str, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            Date now;
            Date temp1;
            now = new Date();
            temp1 = sdf.parse(temp1Str);
            long temp =  temp1.getTime() - now.getTime();
            if(temp > 0){
                return 1;
            }else if(temp1.getTime() - now.getTime() == 0){
                return 0;
            }else {
                return -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 根据日期，生成星期字符串
     */
    public static String getWeekOfDate( Date dt) {
        String[] weekDays = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
        Calendar cal = Calendar.getInstance();
        if(dt!=null){
            cal.setTime(dt);
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes the
        // Sunday-first array; Wednesday gives 4 - 1 = 3. A null date leaves the Calendar at the
        // current time.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

    /**
     * Uses the same index mapping as the Date overload, but returns the short weekday labels.
     */
    public static String getWeekOfDate( long millis) {
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }
    public static String getnextday(Date date, int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The Calendar is lenient, so an out-of-range day rolls over: day 31 plus 1 becomes the
        // first of the next month, and a negative i moves back.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + i);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The result is "yyyy-MM-dd", then two spaces, then the short weekday label.
        return sdf.format(calendar.getTime()) +"  "+DateUtils.getWeekOfDate(calendar.getTimeInMillis());
    }

    /**
     * Shifts the date by i days the same way getnextday does. It then fills the model with the
     * "MM.dd" and "yyyy-MM-dd" forms, the short weekday and fourteen hourly slots from 08:00 to
     * 21:00.
     */
    public static NurseDutyModel getNextDayWeek(Date date, int i){
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + i);
        NurseDutyModel model = new NurseDutyModel();

        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        model.setDateMd(sdf.format(calendar.getTime()));
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        model.setDate(sdf.format(calendar.getTime()));
        model.setWeek(DateUtils.getWeekOfDate(calendar.getTimeInMillis()));

        List<NurseDutyModel.Detail> list = new ArrayList<>();
        // The slots from 08:00 to 12:00 get type 1, 13:00 to 17:00 get type 2, and 18:00 to 21:00
        // get type 3: five, five and four slots.
        list.add(createTime("08:00", 1));
        list.add(createTime("09:00", 1));
        list.add(createTime("10:00", 1));
        list.add(createTime("11:00", 1));
        list.add(createTime("12:00", 1));
        list.add(createTime("13:00", 2));
        list.add(createTime("14:00", 2));
        list.add(createTime("15:00", 2));
        list.add(createTime("16:00", 2));
        list.add(createTime("17:00", 2));
        list.add(createTime("18:00", 3));
        list.add(createTime("19:00", 3));
        list.add(createTime("20:00", 3));
        list.add(createTime("21:00", 3));
        model.setDetail(list);
        return model;
    }
    private static NurseDutyModel.Detail createTime(String time, int type){
        NurseDutyModel.Detail detail = new NurseDutyModel.Detail();
        // Every slot starts with isWork set to 0.
        detail.setIsWork(0);
        detail.setTime(time);
        detail.setType(type);
        return detail;
    }
}
