/*
 * Tests the album screens against files on shadowed external storage, each registered in
 * MediaStore with a modification time. PhotoAlbumActivity lists picture folders and returns the
 * one tapped. MultiAlbumActivity shows one folder as a grid of ticks capped by a maximum count.
 * ViewBigPicActivity previews those pictures in select mode and reports its result back to the
 * grid. Intents that cross screens are first round-tripped through a Parcel, so extras arrive the
 * way another process would receive them.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.Screens;
import cn.edu.beldenia.bigdata.mc.doctor.common.ViewBigPicActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.MultiAlbumActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.PhotoAlbumActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.MultiAlbumModel;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.album.model.PhotoModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** V9: the device's folders of pictures, ticks in a folder's grid, and the preview's select mode. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Folder directories returned by picture(); tests use them for the expected paths and for
     * openGrid's folder.
     */
    private File camera, shots;

    @Before
    public void setUp() throws IOException {
        // Storage must read as mounted before anything lists it; withoutSdCardNoFolders overrides
        // this afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // This runs before any picture() call, because picture() inserts its rows through the
        // content resolver.
        Screens.mediaStore();
        File root = Environment.getExternalStorageDirectory();
        // Camera gets three images with modification times 100, 200 and 300. Shots gets one at
        // 400, which makes it the newest folder.
        camera = picture(new File(root, "DCIM/Camera"), "a.jpg", "image/jpeg", 100);
        picture(camera, "b.jpg", "image/jpeg", 200);
        picture(camera, "c.png", "image/png", 300);
        // This file exists on disk but has no MediaStore row, so Camera still counts 3.
        new FileOutputStream(new File(camera, "notes.txt")).close();
        shots = picture(new File(root, "Pictures/Shots"), "s.png", "image/png", 400);
    }

    @Test
    public void foldersListedNewestFirstAndTappedFolderReturned() throws IOException {
        // a folder removed after MediaStore saw its picture is not listed
        File gone = picture(new File(Environment.getExternalStorageDirectory(), "Gone"), "g.jpg", "image/jpeg", 500);
        // The MediaStore row at time 500 remains while its file and folder are gone; that row
        // would otherwise make Gone the newest folder.
        new File(gone, "g.jpg").delete();
        gone.delete();
        PhotoAlbumActivity a = Screens.open(PhotoAlbumActivity.class);
        ListView lv = a.findViewById(R.id.lv_album);
        // Newest first: Shots (400) comes before Camera, whose newest picture is at 300.
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("Shots(1)", label(lv, 0));
        assertEquals("Camera(3)", label(lv, 1));

        // Position 1 is Camera; the result carries that folder's absolute path under "path" and
        // the screen finishes.
        lv.performItemClick(null, 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(camera.getAbsolutePath(), shadowOf(a).getResultIntent().getStringExtra("path"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutSdCardNoFolders() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        PhotoAlbumActivity a = Screens.open(PhotoAlbumActivity.class);
        assertEquals("SD卡不可用。", Screens.lastToast());
        // Besides the toast, the list gets no adapter at all.
        assertNull(((ListView) a.findViewById(R.id.lv_album)).getAdapter());
    }

    @Test
    public void ticksUpToTheLimitThenCompleteReturnsThem() {
        // A maximum of 2 with one path already picked leaves room for a single tick.
        MultiAlbumActivity a = openGrid(2, "/earlier.jpg");
        GridView gv = a.findViewById(R.id.gv_photo);
        // Only the three MediaStore images appear; notes.txt does not.
        assertEquals(3, gv.getAdapter().getCount());
        assertTrue(Screens.texts(a).contains("Camera"));
        // The right-hand text's right edge equals the title bar's width.
        assertEquals(a.findViewById(R.id.rl_title).getWidth(), a.findViewById(R.id.tv_right).getRight());   // 取消 at the right edge
        TextView complete = a.findViewById(R.id.tv_complete);
        // With nothing ticked in the grid, complete starts disabled.
        assertFalse(complete.isEnabled());

        cell(gv, 0).findViewById(R.id.im_check).performClick();
        assertEquals("完成(1)", complete.getText().toString());
        assertTrue(a.findViewById(R.id.tv_preview).isEnabled());
        // one earlier pick and one tick reach the limit of 2
        cell(gv, 1).findViewById(R.id.im_check).performClick();
        // One earlier path plus one tick equals the maximum of 2, so the second tick is refused
        // with a toast and the label stays at 1.
        assertEquals("最多选中2张图片", Screens.lastToast());
        assertEquals("完成(1)", complete.getText().toString());

        complete.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        MultiAlbumModel back = (MultiAlbumModel) shadowOf(a).getResultIntent().getSerializableExtra("data");
        // The returned list keeps the earlier path first, then the ticked path.
        assertEquals(Arrays.asList("/earlier.jpg", path(gv, 0)), back.getPhotoList());
    }

    @Test
    public void photoOpensSelectModeWhoseCompleteEndsThePick() throws Exception {
        // A maximum of 9 with no earlier paths, so the limit does not interfere.
        MultiAlbumActivity a = openGrid(9);
        GridView gv = a.findViewById(R.id.gv_photo);
        cell(gv, 0).findViewById(R.id.im_check).performClick();
        // Tapping the photo instead of its tick starts the preview with request code 1.
        cell(gv, 1).findViewById(R.id.im_photo).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, asked.requestCode);
        ViewBigPicActivity v = (ViewBigPicActivity) Screens.openNext(a, copy(asked.intent));
        // Cell 1 is not ticked, so the preview opens unselected; selecting it makes the count 2
        // (cell 0 plus this one).
        assertFalse(v.mTitle.getRight().isSelected());
        v.mTitle.getRight().performClick();
        assertTrue(v.mTitle.getRight().isSelected());
        TextView complete = v.findViewById(R.id.tv_complete);
        assertEquals("完成(2)", complete.getText().toString());

        complete.performClick();
        Intent data = copy(shadowOf(v).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
        // Feeding the preview's RESULT_OK back makes the grid finish with both paths in grid
        // order.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, data);
        assertTrue(a.isFinishing());
        MultiAlbumModel back = (MultiAlbumModel) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals(Arrays.asList(path(gv, 0), path(gv, 1)), back.getPhotoList());
    }

    @Test
    public void previewUntickedThenBackUpdatesTheGrid() throws Exception {
        // A maximum of 1, so the single tick on cell 0 already fills it.
        MultiAlbumActivity a = openGrid(1);
        GridView gv = a.findViewById(R.id.gv_photo);
        cell(gv, 0).findViewById(R.id.im_check).performClick();
        a.findViewById(R.id.tv_preview).performClick();

        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        ViewBigPicActivity v = (ViewBigPicActivity) Screens.openNext(a, copy(asked.intent));
        assertTrue(v.mTitle.getRight().isSelected());
        ViewPager pager = v.findViewById(R.id.vp_fixed);
        // Selecting the picture on page 2 would exceed the maximum of 1 and is refused;
        // unselecting page 0 then leaves nothing, which disables complete.
        pager.setCurrentItem(2);
        v.mTitle.getRight().performClick();
        assertEquals("最多选1张图片", Screens.lastToast());
        pager.setCurrentItem(0);
        v.mTitle.getRight().performClick();
        assertFalse(v.findViewById(R.id.tv_complete).isEnabled());

        // Back gives RESULT_CANCELED but still sets a result intent, and copy() needs that intent.
        // The grid reads the changed selection from it and does not finish.
        v.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(v).getResultCode());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, copy(shadowOf(v).getResultIntent()));
        assertFalse(a.isFinishing());
        assertFalse(((PhotoModel) gv.getAdapter().getItem(0)).isSelect());
        // Letting time pass lets the grid redraw, so the tick's colour filter is gone and the
        // label drops its count.
        Screens.settle(200);
        assertNull(((ImageView) cell(gv, 0).findViewById(R.id.im_photo)).getColorFilter());
        assertEquals("完成", ((TextView) a.findViewById(R.id.tv_complete)).getText().toString());
        assertFalse(a.findViewById(R.id.tv_preview).isEnabled());
    }

    /** Opened as a caller would: startActivityForResult(MultiAlbumActivity.class, model, 3). */
    private MultiAlbumActivity openGrid(int max, String... earlier) {
        MultiAlbumModel model = new MultiAlbumModel();
        model.setFilepath(camera.getAbsolutePath());
        model.setMaxCount(max);
        // Earlier paths go into the model before launch, so they count toward maxCount.
        model.getPhotoList().addAll(Arrays.asList(earlier));
        MultiAlbumActivity a = Screens.open(MultiAlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MultiAlbumActivity.class).putExtra("data", model));
        // Letting time pass lays out the grid's children, which cell() reads.
        Screens.settle(200);
        return a;
    }

    private static View cell(GridView gv, int position) {
        // getChildAt indexes only visible children, so the adapter position is offset by the first
        // visible one; for example position 1 with first visible 0 gives child 1.
        return gv.getChildAt(position - gv.getFirstVisiblePosition());
    }

    private static String path(GridView gv, int position) {
        return ((PhotoModel) gv.getAdapter().getItem(position)).getPath();
    }

    private static String label(ListView lv, int position) {
        // A null convertView makes the adapter build a fresh row to read the label from.
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.tv_filename)).getText().toString();
    }

    /** What another process gets: the extras go through a parcel. */
    private static Intent copy(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        // The parcel must be rewound to 0 after writing, or createFromParcel would start reading
        // at the end.
        p.setDataPosition(0);
        Intent out = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return out;
    }

    /** A picture file on the device, known to MediaStore. */
    private static File picture(File dir, String name, String mime, long modified) throws IOException {
        // Returns the folder, not the file, so the same directory can be passed to the next call.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
        v.put(MediaStore.Images.Media.MIME_TYPE, mime);
        // DATE_MODIFIED is the value that sets the folder order in the first test.
        v.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return dir;
    }
}
