package cn.edu.beldenia.bigdata.mc.doctor.community.list;

import java.util.List;

/**
 * 社区帖子列表（querySubject 接口）的一页；ResultListBean 也单独用于帖子详情（detailSubject）。
 */
public class CommunityModel {

    private List<ResultListBean> list;

    public List<ResultListBean> getList() {
        return list;
    }

    /**
     * 一条帖子：type 1 实名、2 匿名；userType 2 医生、4 护士；计数为文字。
     */
    public static class ResultListBean {

        private String id;
        private String uid;
        private int userType;
        private int type;
        private String userName;
        private String userAvatar;
        private String labelName;
        private String releaseTime;
        private String content;
        private String commentCount;
        private String forwardCount;
        private String supportCount;
        private boolean support;
        private String[] pictureList;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public int getUserType() {
            return userType;
        }

        public int getType() {
            return type;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getLabelName() {
            return labelName;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public String getContent() {
            return content;
        }

        public String getCommentCount() {
            return commentCount;
        }

        public String getForwardCount() {
            return forwardCount;
        }

        public String getSupportCount() {
            return supportCount;
        }

        public boolean isSupport() {
            return support;
        }

        public String[] getPictureList() {
            return pictureList;
        }
    }
}
