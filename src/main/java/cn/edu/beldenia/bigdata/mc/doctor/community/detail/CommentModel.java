package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import java.util.List;

/**
 * 帖子评论列表（querySubjectComment 接口）的一页；Comment 也是发表评论（commentSuppFord type 1）的回答。
 */
public class CommentModel {

    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }

    /**
     * 一条评论，replyCount 为其回复数。
     */
    public static class Comment {

        private String id;
        private String uid;
        private int userType;
        private String userName;
        private String userAvatar;
        private String content;
        private String createTime;
        private int replyCount;

        public String getId() {
            return id;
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

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getReplyCount() {
            return replyCount;
        }
    }
}
