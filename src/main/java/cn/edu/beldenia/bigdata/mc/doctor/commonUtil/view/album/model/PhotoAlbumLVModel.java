/*
 * Immutable record for one album folder: its path, how many images it holds and the path of its
 * first image, all fixed by the constructor.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model;

/**
 * 相册文件夹：路径、图片数、封面
 */
public class PhotoAlbumLVModel {

    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public PhotoAlbumLVModel(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}
