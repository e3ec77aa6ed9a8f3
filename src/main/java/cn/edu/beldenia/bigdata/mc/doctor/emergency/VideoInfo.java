/*
 * Serializable holder for video page data: banner entries, a list of care notes, and income,
 * duration and no-answer count kept as strings. Because the class and its nested Banner both
 * implement Serializable, the whole object can travel in an Intent extra or a Bundle. Each getter
 * returns the stored field as it is, so a field that was never set reads as null.
 */
package cn.edu.beldenia.bigdata.mc.doctor.emergency;

import java.io.Serializable;
import java.util.List;

public class VideoInfo implements Serializable {

    private List<Banner> bannerImages;
    private List<String> careThings;

    public List<Banner> getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(List<Banner> bannerImages) {
        this.bannerImages = bannerImages;
    }

    public List<String> getCareThings() {
        return careThings;
    }

    public void setCareThings(List<String> careThings) {
        this.careThings = careThings;
    }

    public String getVideoIncome() {
        return videoIncome;
    }

    public void setVideoIncome(String videoIncome) {
        this.videoIncome = videoIncome;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    /**
     * Kept as strings, so callers must do any numeric parsing or formatting themselves.
     */
    private String videoIncome;
    private String videoTime;

    public String getNoAnswerCount() {
        return noAnswerCount;
    }

    public void setNoAnswerCount(String noAnswerCount) {
        this.noAnswerCount = noAnswerCount;
    }

    private String noAnswerCount;

    /**
     * Each banner pairs an image URL with a second URL called graphicUrl.
     */
    public static class Banner implements Serializable{
        private String imageUrl;
        private String graphicUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getGraphicUrl() {
            return graphicUrl;
        }

        public void setGraphicUrl(String graphicUrl) {
            this.graphicUrl = graphicUrl;
        }
    }

}
