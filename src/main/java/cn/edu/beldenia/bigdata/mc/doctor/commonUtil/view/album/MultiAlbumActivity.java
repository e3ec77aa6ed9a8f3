/*
 * Lets the user tick images in one folder and hands the picked paths back to its caller.
 * getIntentData reads a MultiAlbumModel from the "data" extra, initViews fills the grid from the
 * folder named by its file path, and setBottom keeps the complete and preview buttons in step with
 * the ticks. Complete appends the picked paths to the model's photo list and returns the model.
 * Preview, or tapping a photo, opens ViewBigPicActivity with request code 1; its OK result is
 * forwarded and its cancel result replaces the tick state. initViews relies on getIntentData
 * having already set multiAlbumModel and filepath.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseProtocolActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.CommonTitleBar;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.adapter.AlbumGridAdapter;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.MultiAlbumModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.PhotoModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.photozoom.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiAlbumActivity extends AABaseProtocolActivity implements View.OnClickListener {
    private GridView gv_photo;
    private TextView tv_preview, tv_complete;
    private String filepath;
    private ArrayList<PhotoModel> list;
    private AlbumGridAdapter adapter;
    private MultiAlbumModel multiAlbumModel;

    public MultiAlbumActivity() {
        super(R.layout.act_multialbum);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            multiAlbumModel = (MultiAlbumModel) getIntent().getExtras().getSerializable("data");
        } else {
            multiAlbumModel = new MultiAlbumModel();
        }
        // filepath becomes an empty string when the extra holds no model.
        filepath = multiAlbumModel != null ? multiAlbumModel.getFilepath() : "";
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setBackgroundColor(R.color.white);
        mTitle.setLeftColorFilter(R.mipmap.ic_title_left, R.color.main_black);
        mTitle.setLeftText("照片", R.color.main_black);
        mTitle.setRightText("取消", R.color.main_black);
        mTitle.getRightText().setOnClickListener(this);

        gv_photo = findViewById(R.id.gv_photo);
        tv_preview = findViewById(R.id.tv_preview);
        tv_complete = findViewById(R.id.tv_complete);
    }

    @Override
    public void initViews() {
        tv_preview.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        list = new ArrayList<>();
        adapter = new AlbumGridAdapter(this, list, multiAlbumModel.getMaxCount());
        // Tapping the check mark only refreshes the bottom bar. Tapping the picture opens the
        // viewer at that grid position, passing the whole folder's path list, the live PhotoModel
        // list as "select", and type 1.
        adapter.setOnCustomListener((view, position) -> {
            switch (view.getId()) {
                case R.id.im_check:
                    setBottom();
                    break;
                case R.id.im_photo:
                    Map<String, Object> map = new HashMap<>();
                    // The path list is built in the same order and with the same filter as the
                    // grid's PhotoModel list, so the grid position points to the same image in
                    // both while the folder is unchanged.
                    map.put(ViewBigPicActivity.LIST, getAllImagePathsByFolder(filepath));
                    map.put(ViewBigPicActivity.POSITION, position);
                    map.put("select", list);
                    map.put("model", multiAlbumModel);
                    map.put("type", 1);
                    startActivityForResult(ViewBigPicActivity.class, map, 1);
                    break;
            }
        });
        gv_photo.setAdapter(adapter);
        updateView(100, filepath);
        tv_complete.setOnClickListener(this);
    }

    public void setBottom() {
         // With nothing ticked, both buttons are disabled and the label is plain. Otherwise the
         // label carries the count; for example, three ticks give the complete text followed by
         // "(3)", shown in blue.
         if (getSelectImagePaths().isEmpty()) {
            tv_complete.setText(R.string.ui_album_complete);
            tv_complete.setTextColor(getResources().getColor(R.color.main_text_bleak));
            tv_complete.setEnabled(false);
            tv_preview.setEnabled(false);
        } else {
            String text = getResources().getString(R.string.ui_album_complete) + "(" + getSelectImagePaths().size() + ")";
            tv_complete.setText(text);
            tv_complete.setTextColor(getResources().getColor(R.color.main_color_blue));
            tv_complete.setEnabled(true);
            tv_preview.setEnabled(true);
        }
    }


    private void updateView(int index, String filepath) {
        // The list is emptied and the adapter told before refilling, so the grid never shows stale
        // items. 100 is the only index handled, and any other index leaves the grid empty.
        list.clear();
        adapter.notifyDataSetChanged();
        switch (index) {
            case 100:
                // The title is the last path segment; for example, "/sdcard/DCIM/Camera" gives
                // "Camera".
                String title = filepath.substring(filepath.lastIndexOf(File.separator) + 1);
                mTitle.setTitle(title, R.color.main_black);
                list.addAll(getAllImage(filepath));
                break;
        }
        adapter.notifyDataSetChanged();
        if (list.size() > 0) {
            gv_photo.smoothScrollToPosition(0);
        }
    }

    /**
     * 获得该文件夹下所有的图片
     */
    private ArrayList<String> getAllImagePathsByFolder(String folderPath) {
        File folder = new File(folderPath);
        String[] allFileNames = folder.list();
        ArrayList<String> imagePaths = new ArrayList<>();

        // Names are walked from last to first and filtered by Utility.isImage, the same order and
        // filter as getAllImage.
        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(allFileNames[i]))
                imagePaths.add(folderPath + File.separator + allFileNames[i]);
        }
        return imagePaths;
    }

    private ArrayList<PhotoModel> getAllImage(String folderPath) {
        File folder = new File(folderPath);
        String[] allFileNames = folder.list();
        ArrayList<PhotoModel> imagePaths = new ArrayList<>();

        for (int i = allFileNames.length - 1; i >= 0; i--) {
            if (Utility.isImage(allFileNames[i])) {
                PhotoModel photoModel = new PhotoModel();
                // Every image starts unticked, because the list is rebuilt from the folder listing
                // each time.
                photoModel.setIsSelect(false);
                photoModel.setPath(folderPath + File.separator + allFileNames[i]);
                imagePaths.add(photoModel);
            }
        }
        return imagePaths;
    }

    private ArrayList<String> getSelectImagePaths() {
        ArrayList<String> selectedImagePaths = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                selectedImagePaths.add(list.get(i).getPath());
            }
        }
        return selectedImagePaths;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                finish();
                break;
            case R.id.tv_complete:
                // The picked paths are added to whatever the model's photo list already held, and
                // the updated model goes back under "data".
                multiAlbumModel.getPhotoList().addAll(getSelectImagePaths());
                Intent intent = new Intent();
                intent.putExtra("data", multiAlbumModel);
                setResult(RESULT_OK, intent);
                finish(1);
                break;
            case R.id.tv_preview:
                Map<String, Object> map = new HashMap<>();
                map.put(ViewBigPicActivity.LIST, getAllImagePathsByFolder(filepath));
                // Preview always opens at the first image and, unlike a photo tap, passes no
                // "type".
                map.put(ViewBigPicActivity.POSITION, 0);
                map.put("select", list);
                map.put("model", multiAlbumModel);
                startActivityForResult(ViewBigPicActivity.class, map, 1);
                break;
        }
    }

    public int getSelectSize() {
        // Counts the photos the model already holds plus those ticked now; for example, 2 held and
        // 3 ticked gives 5.
        return multiAlbumModel.getPhotoList().size() + getSelectImagePaths().size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the preview started from tv_preview or a photo. On OK, its data is passed
        // straight back to this activity's caller.
        if (resultCode == RESULT_OK && requestCode == 1) {
            setResult(RESULT_OK, data);
            finish(1);
        }

        if (resultCode == RESULT_CANCELED && requestCode == 1) {
            // Cancelling the viewer returns its tick state under "select". That state replaces
            // this grid's list, so ticks made while previewing show here and in the bottom bar.
            ArrayList<PhotoModel> selects = (ArrayList<PhotoModel>) data.getExtras().get("select");
            if (selects != null) {
                list.clear();
                list.addAll(selects);
                adapter.notifyDataSetChanged();
                setBottom();
            }
        }
    }
}
