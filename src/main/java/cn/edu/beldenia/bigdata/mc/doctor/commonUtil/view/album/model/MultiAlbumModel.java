/*
 * Serializable settings and result for picking several photos: a folder path, a selection limit
 * that defaults to nine, and a list of picked paths. The list has no setter, so callers fill it
 * through the live reference that the getter returns.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 多选相册的参数与结果：文件夹、最多可选张数、已选图片路径
 */
public class MultiAlbumModel implements Serializable {

    private String filepath;
    private int maxCount = 9;
    private List<String> photoList = new ArrayList<>();

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<String> getPhotoList() {
        return photoList;
    }
}
