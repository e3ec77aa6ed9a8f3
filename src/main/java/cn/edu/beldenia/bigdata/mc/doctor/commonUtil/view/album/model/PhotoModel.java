/*
 * Serializable pair of an image path and a mutable selected flag; the path starts null and the
 * flag starts false.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model;

import java.io.Serializable;

/**
 * 相册中的一张图片及其选中状态
 */
public class PhotoModel implements Serializable {

    private String path;
    private boolean isSelect;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
