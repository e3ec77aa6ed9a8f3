/*
 * Carries the title and description text of a share card as two plain strings; neither is checked
 * or given a default, so an absent key leaves null.
 */
package cn.edu.beldenia.bigdata.mc.doctor.mine;

/**
 * 分享卡片的标题和描述（shareLoadLontent 接口）。
 */
public class ShareContentModel {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
