package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import java.util.List;

/**
 * 帖子的转发（type 3）或点赞（type 2）用户列表（commentSupfor 接口）的一页。
 */
public class SupFordModel {

    private List<SupFor> list;

    public List<SupFor> getList() {
        return list;
    }

    /**
     * 一个转发或点赞的用户。
     */
    public static class SupFor {

        private String uid;
        private int userType;
        private String userAvatar;

        public String getUid() {
            return uid;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserAvatar() {
            return userAvatar;
        }
    }
}
