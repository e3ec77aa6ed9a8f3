/*
 * Describes one day of a nurse's schedule. The server supplies only the list of time slots in
 * detail, while the client sets the date strings, the weekday label and the two state flags
 * through the setters. The clicked flag is meant to be set once detail has been loaded for that
 * day.
 */
package cn.edu.beldenia.bigdata.mc.doctor.home.service.nurse;

import java.util.List;

/**
 * 护士一天的排班（getNurseDuty 接口只返回 detail）。date 为 yyyy-MM-dd，dateMd 为 MM.dd，
 * week 为“周一”等；select、clicked 只在客户端使用。
 */
public class NurseDutyModel {

    /**
     * date and dateMd are two renderings of the same day and must be set together, so the full
     * form and the short form agree, e.g. a full date of 2 March gives dateMd 03.02.
     */
    private String date;
    private String dateMd;
    private String week;
    private boolean select;//是否选中
    private boolean clicked;//是否已从服务器获取
    /**
     * Slot list for the day; it stays null until the parser or setDetail fills it.
     */
    private List<Detail> detail;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateMd() {
        return dateMd;
    }

    public void setDateMd(String dateMd) {
        this.dateMd = dateMd;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

    /**
     * 一个时间段：time 为 HH:mm，type 1 上午、2 下午、3 晚上，isWork 1 为上班。
     */
    public static class Detail {

        /**
         * isWork and type are ints, so a slot missing either key reads 0: for isWork that means
         * not working, and for type it falls outside the codes 1 to 3.
         */
        private int isWork;
        private String time;
        private int type;

        public int getIsWork() {
            return isWork;
        }

        public void setIsWork(int isWork) {
            this.isWork = isWork;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
