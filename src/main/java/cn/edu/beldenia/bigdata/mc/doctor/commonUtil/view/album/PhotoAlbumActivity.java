/*
 * Lists the device's image folders and returns the one the user taps. initViews queries MediaStore
 * for JPEG and PNG images and collapses them into one PhotoAlbumLVModel per parent folder, holding
 * its path, image count and a cover image path, then shows them in a list. A tap sets the folder
 * path as the "path" result and finishes. The cancel text finishes without a result, and a
 * REQUEST_CODE_MULTI_ALBUM result arriving here is handed on to this activity's caller.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter.AlbumAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.MultiAlbumModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.PhotoAlbumLVModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PhotoAlbumActivity extends AABaseProtocolActivity implements View.OnClickListener {

    private ListView lv;
    private AlbumAdapter adapter;
    private List<PhotoAlbumLVModel> list;
    private MultiAlbumModel multiAlbumModel;

    public PhotoAlbumActivity() {
        super(R.layout.act_photo_album);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            multiAlbumModel = (MultiAlbumModel) getIntent().getExtras().getSerializable("data");
        } else {
            multiAlbumModel = new MultiAlbumModel();
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.hideLeft();
        mTitle.setTitle("照片", R.color.main_black);
        mTitle.setRightText("取消", R.color.main_black);
        mTitle.getRightText().setOnClickListener(this);
        lv = findViewById(R.id.lv_album);

    }


    @Override
    public void initViews() {
        // Without a usable SD card, the method returns before the list and adapter are created, so
        // the list view stays empty.
        if (!Utility.isSDcardOK()) {
            showToast("SD卡不可用。");
            return;
        }
        list = new ArrayList<>();
        adapter = new AlbumAdapter(PhotoAlbumActivity.this, list);
        ArrayList<PhotoAlbumLVModel> albums = getImagePathsByContentProvider();
        // getImagePathsByContentProvider returns null when the query fails or finds no rows.
        if (albums != null) {
            list.addAll(albums);
        }
        lv.setAdapter(adapter);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("path", list.get(position).getPathName());
            setResult(RESULT_OK, intent);
            finish();

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
        }
    }

    /**
     * 获取该文件下所有图片的数量
     */
    private int getImageCount(File floder) {
        int count = 0;
        // floder must be a readable directory, since listFiles returns null otherwise; the caller
        // lists only such folders.
        File[] files = floder.listFiles();
        for (File file : files) {
            // Matching is by file name through Utility.isImage, so the count can include formats
            // that the MIME query left out.
            if (Utility.isImage(file.getName())) count++;
        }
        return count;
    }

    /**
     * 获取该文件夹的第一张图片的路径
     */
    private String getFirstImagePath(File floder) {
        File[] files = floder.listFiles();
        // Entries are scanned from the end of the listing backwards, and null comes back if none
        // of them is an image.
        for (int i = files.length - 1; i >= 0; i--) {
            File file = files[i];
            if (Utility.isImage(file.getName())) return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 通过内容提供者获取相册
     */
    private ArrayList<PhotoAlbumLVModel> getImagePathsByContentProvider() {
        ArrayList<PhotoAlbumLVModel> imagePaths = null;
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getContentResolver();
        // 只查询jpeg和png的图片
        Cursor mCursor = resolver.query(mImageUri, new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpg", "image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        if (mCursor != null) {
            // Walking from the last row back visits the newest images first. Each folder is
            // therefore added when its newest image is reached, and folders appear newest first.
            if (mCursor.moveToLast()) {
                // dirPaths holds the folders already added, so each folder yields one entry
                // however many images it holds.
                HashSet<String> dirPaths = new HashSet<>();
                imagePaths = new ArrayList<PhotoAlbumLVModel>();
                do {
                    String path = mCursor.getString(0);
                    File parentFile = new File(path).getParentFile();
                    String parentPath = parentFile.getAbsolutePath();
                    // A folder that cannot be listed (gone or not readable) is left out.
                    if (!dirPaths.contains(parentPath) && parentFile.listFiles() != null) {
                        imagePaths.add(new PhotoAlbumLVModel(parentPath, getImageCount(parentFile), getFirstImagePath(parentFile)));
                        dirPaths.add(parentPath);
                    }
                } while (mCursor.moveToPrevious());
            }
            // The cursor is closed whether or not it had rows.
            mCursor.close();
        }
        return imagePaths;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored. An OK result for REQUEST_CODE_MULTI_ALBUM is passed
        // unchanged to this activity's caller and closes this picker, while other request codes do
        // nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == BaseActivity.REQUEST_CODE_MULTI_ALBUM) {
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
