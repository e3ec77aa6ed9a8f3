package cn.edu.beldenia.bigdata.mc.doctor.community.myPub;

import java.util.List;

/**
 * 回复我的（replyMine 接口）的一页：我的帖子收到的评论、点赞、转发。
 */
public class ReplyMineModel {

    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    /**
     * 一条通知：type 1 评论（content 为评论内容）、2 点赞、3 转发；subjectContent 为帖子内容。
     */
    public static class ResultListBean {

        private String subjectId;
        private String uid;
        private int userType;
        private String userName;
        private String userAvatar;
        private String time;
        private String subjectContent;
        private int type;
        private String content;

        public String getSubjectId() {
            return subjectId;
        }

        public String getUid() {
            return uid;
        }

        public int getUserType() {
            return userType;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getTime() {
            return time;
        }

        public String getSubjectContent() {
            return subjectContent;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
