package cn.edu.beldenia.bigdata.mc.doctor.community.list;

/**
 * 未读数（unreadSubject、unreadMessage 接口）。
 */
public class UnreadModel {

    private int count;

    public int getCount() {
        return count;
    }
}
