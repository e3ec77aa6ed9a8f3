package cn.edu.beldenia.bigdata.mc.doctor.community.detail;

import java.util.List;

/**
 * 评论的全部回复（commentMore 接口）的一页；Reply 也是发表回复（commentSuppFord 带 commentId）的回答。
 */
public class CommentReplyModel {

    private List<Reply> list;

    public List<Reply> getList() {
        return list;
    }

    /**
     * 一条回复：replyCommentId 为空时直接回复评论，否则回复 repliedName 的回复。
     */
    public static class Reply {

        private String id;
        private String commentId;
        private String replyCommentId;
        private String repliedName;
        private String uid;
        private int userType;
        private String userName;
        private String userAvatar;
        private String content;
        private String createTime;

        public String getId() {
            return id;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getReplyCommentId() {
            return replyCommentId;
        }

        public String getRepliedName() {
            return repliedName;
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
    }
}
