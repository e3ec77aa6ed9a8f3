/*
 * ImageUtil gathers static helpers that load images into views through Glide, open camera, gallery
 * and crop screens, and turn their activity results into file paths handed to a
 * SelectImageListener. The camera and album flows share static state: takePhoto and
 * selectFromAlbum set isNeedCrop and imageUri, and each onActivityResult step rewrites filename
 * for the next step or for handleFile to read. A launch must therefore be followed by its matching
 * onActivityResult call. The instance loadBitmap checks a soft-reference memory cache, then the
 * image directory, then downloads through save on a background thread.
 */
package cn.edu.beldenia.bigdata.mc.doctor.commonUtil.view.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.BaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.BitmapUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class ImageUtil {
    private static Dialog dialog;
    /**
     * Request codes passed to startActivityForResult; onActivityResult branches on them to pick
     * the next step of the camera or album flow.
     */
    public static final int DATA_WITH_CAMERA = 7;

    public static final int DATA_WITH_PHOTO_PICKED = 8;

    public static final int DATA_WITH_PHOTO_PICKED_CROP = 9;

    public static final int DATA_WITH_CAMERA_CROP = 16;

    /**
     * Keyed by imagePrefix. Soft references let the garbage collector reclaim bitmaps, so a
     * present key can still yield null. Entries are added only after a download in loadBitmap.
     */
    private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    /**
     * Holds either a bare name or a full path, depending on which result step ran last;
     * getFileName and handleFile read it as it stands. The crop steps expect the bare timestamp
     * name set by the step before them.
     */
    private static String filename = "temp.jpg";
    /**
     * The file the camera writes, under AppConfig.DIR_IMG with the name last passed to takePhoto.
     * The camera result steps read their source from it.
     */
    private static Uri imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
    /**
     * Set by takePhoto and selectFromAlbum, and read when the camera or picker result arrives to
     * decide whether a crop screen is started next.
     */
    public static boolean isNeedCrop = true;

    public ImageUtil() {
    }

    /**
     * 从缓存或本地目录加载图片，本地不存在时下载保存
     */
    public void loadBitmap(ImageView imageVw,String imageUrl,String imagePrefix){
        // A key whose bitmap was reclaimed falls through to the disk lookup instead of returning.
        if(imageCache.containsKey(imagePrefix)){
            SoftReference<Bitmap> soft= imageCache.get(imagePrefix);
            Bitmap image=soft.get();
            if(image!=null){
                imageVw.setImageBitmap(image);
                return;
            }
        }
        //判断文件夹下是否存在
        File dir=new File(AppConfig.DIR_IMG);
        // listFiles gives null when the directory does not exist, which skips straight to the
        // download.
        File[] files= dir.listFiles();
        int i=0;
        if(files!=null){
            // When no name matches, i ends equal to files.length; with three files and no match, i
            // is 3 and the disk branch is skipped.
            for (;i<files.length;i++){
                if(imagePrefix.equals(files[i].getName())){
                    break;
                }
            }
            if(i<files.length){
                // An image found on disk is decoded and shown but not added to imageCache, so only
                // downloaded images reach the memory cache.
                Bitmap image= BitmapFactory.decodeFile(AppConfig.DIR_IMG+File.separator+imagePrefix);
                imageVw.setImageBitmap(image);
                return;
            }
        }
        // The download runs off the calling thread; once saved, the image is cached and set on the
        // view's thread.
        new Thread(() -> {
            // save returns null on any failure, in which case nothing is posted and the view keeps
            // its current image.
            String path=save(imageUrl,AppConfig.DIR_IMG+File.separator+imagePrefix);
            if(path!=null){
                Bitmap image=BitmapFactory.decodeFile(path);
                imageVw.post(() -> {
                    imageCache.put(imagePrefix,new SoftReference<>(image));
                    imageVw.setImageBitmap(image);
                });
            }
        }).start();
    }

    /**
     * 加载模糊图片
     */
    public static void loadBlurImage(Activity activity, ImageView view, String url, int fragBackground, int error) {
        // Caches both source and result on disk and shows fragBackground while loading; the blur
        // transform receives the activity as its context.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(fragBackground)
                .error(error)
                .centerCrop()
                .transform(new GlideBlurTransform(activity))
        ;
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(view);
    }

    /**
     * 加载圆形的图片，侧边透明
     */
    public static void loadCircleImage(Activity activity, ImageView view, String url,int error ) {
        // Nothing is cached on disk, so each call fetches the image again; the error drawable
        // doubles as the placeholder and the request runs at high priority.
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(error)
                .priority(Priority.HIGH)
                .error(error)
                .circleCrop();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(view);
    }
    /**
     * Circle-cropped and disk cached; the placeholder drawable is shown both while loading and on
     * failure.
     */
    public static void loadImage(Activity activity, ImageView view, String url,int placeholder,int error) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeholder)
                .priority(Priority.HIGH)
                .error(placeholder)
                .circleCrop();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(view);
    }
    /**
     * Circle-cropped with one drawable serving as both placeholder and error image.
     */
    public static void loadCirCleImg(Activity activity, ImageView view, String url, int defaultImg) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultImg)
                .priority(Priority.HIGH)
                .error(defaultImg)
                .circleCrop();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(view);
    }
    /**
     * 加载图片
     */
    public static void loadImage(Activity activity, ImageView view, String url,int error ) {
        // Null is checked first, so indexOf cannot fail. A local path such as "/sdcard/a.jpg"
        // takes this branch; a random signature gives each call a new cache key, so a file
        // rewritten on disk is read again. A null, empty or "http" address takes the blurred
        // branch below.
        if(url!=null&&url.indexOf("http")==-1&&!url.isEmpty()){
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .error(error)
                    .centerCrop();
            Glide.with(activity)
                    .load(url)
                    .apply(options)
                    .into(view);
        }else {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(error)
                    .centerCrop()
                    .transform(new GlideBlurTransform(activity));
            Glide.with(activity)
                    .load(url)
                    .apply(options)
                    .into(view);
        }
    }
    /**
     * Delivers a decoded Bitmap, scaled with fitCenter, to the caller's target instead of an
     * ImageView.
     */
    public static void loadBitmap(AABaseActivity mContext, String imgUrl, SimpleTarget target) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter();
        Glide.with(mContext)
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(target);
    }
    /**
     * Plain load scaled with fitCenter and no placeholder or error drawable.
     */
    public static void loadImage(Activity activity, ImageView view, String url) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(view);
    }
    /**
     * Center-cropped load with an error drawable and full disk caching.
     */
    public static void loadCommonImage(Activity activity, ImageView view, String url,int error ) {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(error)
                .centerCrop();
        Glide.with(activity)
                .load(url)
                .apply(options)
                .into(view);
    }
    /**
     * Cropping is on by default for camera photos.
     */
    public static void takePhoto(Activity activity, String fileName) {
        takePhoto(activity, fileName, true);
    }

    public static void takePhoto(Activity activity, String fileName, Boolean isNeedCrop) {
        ImageUtil.isNeedCrop = isNeedCrop;
        // The camera writes to this file, and the DATA_WITH_CAMERA and DATA_WITH_CAMERA_CROP
        // result steps read imageUri back, so it must not change between launch and result.
        imageUri = Uri.parse(StringUtil.getFileUrlHead(2) + AppConfig.DIR_IMG + File.separator + fileName);
        final Intent intent = getIntent(DATA_WITH_CAMERA, imageUri);
        if (intent != null) {
            try {
                // startActivityForResult throws when no app handles the capture intent; the catch
                // turns that into a short toast.
                activity.startActivityForResult(intent, DATA_WITH_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "拍照功能不可用", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "拍照功能不可用", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * A count of 1 selects single mode, anything else multiple; the result comes back under
     * PictureConfig.CHOOSE_REQUEST and is handled by the last branch of onActivityResult.
     */
    public static void pickPhoto(Activity activity, int count) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(count)
                .selectionMode(count==1 ? PictureConfig.SINGLE :  PictureConfig.MULTIPLE)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }
    public static void selectFromAlbumFull(Activity activity, String fileName) {
        final Intent intent = getIntent(DATA_WITH_PHOTO_PICKED, Uri.parse(StringUtil.getFileUrlHead(2) + AppConfig.DIR_IMG + File.separator + fileName));
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, DATA_WITH_PHOTO_PICKED);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "无法获取图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "无法获取图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cropping is off by default for album picks.
     */
    public static void selectFromAlbum(Activity activity) {
        selectFromAlbum(activity, false);
    }

    public static void selectFromAlbum(Activity activity, boolean isNeedCrop) {
        ImageUtil.isNeedCrop = isNeedCrop;
        final Intent intent = getIntent(DATA_WITH_PHOTO_PICKED);
        if (intent != null) {
            try {
                activity.startActivityForResult(intent, DATA_WITH_PHOTO_PICKED);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "无法获取图片", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, "无法获取图片", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only DATA_WITH_CAMERA yields an intent: an image capture request told through EXTRA_OUTPUT
     * to write to file. Any other flag returns null, which callers turn into a toast.
     */
    private static Intent getIntent(int dataFlag, Uri file) {
        switch (dataFlag) {
            case DATA_WITH_CAMERA:
                final Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                return imageCaptureIntent;
        }
        return null;
    }

    /**
     * Uses ACTION_GET_CONTENT below API 19 and ACTION_PICK on external images from API 19 on;
     * setType limits both to images. Any flag other than DATA_WITH_PHOTO_PICKED returns null.
     */
    private static Intent getIntent(int dataFlag) {
        switch (dataFlag) {
            case DATA_WITH_PHOTO_PICKED:
                Intent intent;

                if (Build.VERSION.SDK_INT < 19) {
                    intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                } else {
                    intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                intent.setType("image/*");
                return intent;
        }
        return null;
    }

    /**
     * 裁剪图片
     *
     * @param aspectX // 宽高比例,如 1:1 3:4 2:1
     * @param outputX // 想要输出的大小
     */
    private static Intent getIntent(Uri uri, int aspectX, int aspectY,
                                    int outputX, int outputY) {
        // Builds a picker intent that also carries crop extras; return-data asks for the bitmap in
        // the result, while EXTRA_OUTPUT names a file for it.
        Intent intent;
        //兼容版本
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        if (aspectX > 0 && aspectX > 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectX);
        }
        // The output size extras are added only when both values are positive, so passing 0 leaves
        // the size to the crop app.
        if (outputX > 0 && outputY > 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        //裁剪后返回数据
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 裁切图片
     */
    public static Intent cropImage(Context context, Uri srcUri, Uri destUri) {
        // Defaults to a 1000 by 1000 crop.
        return cropImage(context, srcUri, destUri, 1000, 1000);
    }

    /**
     * 裁切图片
     */
    public static Intent cropImage(Context context, Uri srcUri, Uri destUri, int width, int height) {
        try {
            // width and height serve as both the aspect ratio and the output size, so 1000 and
            // 1000 ask for a square 1000-pixel image. With return-data false, the result is
            // written only to destUri. Any exception while building yields null.
            final Intent it = new Intent("com.android.camera.action.CROP");
            it.setDataAndType(srcUri, "image/*");
            it.putExtra("crop", true);
            it.putExtra("aspectX", width);
            it.putExtra("aspectY", height);
            it.putExtra("outputX", width);
            it.putExtra("outputY", height);

            it.putExtra("scale", true);
            //设置是否返回数据
            it.putExtra("return-data", false);
            //设置输出格式
            it.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            it.putExtra("noFaceDetection", true);
            //设置缩放后的到的图的尺寸是否可以大于原图
            it.putExtra("scaleUpIfNeeded", true);
            it.putExtra(MediaStore.EXTRA_OUTPUT, destUri);

            return it;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return null;
    }

    /**
     * 保存图片，以url的images为准
     */
    public static String save(String url, String path) {
        // Downloads url, decodes it, and writes it to path at quality 100, returning path on
        // success and null on any failure.
        byte[] data = null;
        try {
            String prefix = path;
            if (prefix.lastIndexOf(".") > -1) {
                prefix = prefix.substring(0, prefix.lastIndexOf("."));
            }
            URL uri = new URL(url);
            InputStream is = uri.openStream();
            data = readInputStream(is);
            // An empty body returns null before any file is created.
            if (data.length == 0) {
                return null;
            }
            File imgFile = new File(path);
            imgFile.createNewFile();
            FileOutputStream imgFileStream = new FileOutputStream(imgFile);
            // Undecodable data makes decodeByteArray return null; the exception that follows is
            // caught below, so save returns null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // The format comes from the text after the last dot: "img/a.png" is saved as PNG,
            // "img/a.jpg" as JPEG. A path with no dot gives index 0, so the whole path is
            // compared, which fails the match, and the image is saved as JPEG.
            String formatStr = path.substring(path.lastIndexOf(".") + 1);
            if (formatStr.equals("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, imgFileStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imgFileStream);
            }
            imgFileStream.flush();
            imgFileStream.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存图片
     */
    public static String save(String path, Bitmap bitmap) {
        // Always writes JPEG at quality 100 whatever the extension, returning path on success and
        // null on an I/O error.
        try {
            File imgFile = new File(path);
            imgFile.createNewFile();
            FileOutputStream imgFileStream = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imgFileStream);
            MyLogUtil.e("saveImage", imgFile.length() + "");
            imgFileStream.flush();
            imgFileStream.close();
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从输入流中获取字节数组
     */
    public static byte[] readInputStream(InputStream inputStream) throws Exception {
        // Copies the stream in 4 KB chunks until read returns -1, then closes both streams; an
        // empty stream gives a zero-length array.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024 * 4];
        int n = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            bos.write(buffer, 0, n);
        }
        bos.close();
        inputStream.close();
        return bos.toByteArray();
    }

    /**
     * Returns the shared filename as it stands, which may be a bare name or a full path.
     */
    public static String getFileName() {
        return filename;
    }

    public static void onActivityResult(final Context context,
                                        final int requestCode, final int resultCode, final Intent data, final SelectImageListener listener) {
        // Uses a fixed crop size of 1000 by 1001.
        onActivityResult(context, requestCode, resultCode, data, 1000, 1001, listener);
    }

    /**
     * 处理剪切的图片
     */
    private static List<String> handleFile() {
        // Decodes the image at the current filename and saves it under DIR_CPIMG with a
        // millisecond timestamp and a .png name; the result is a one-element list for the
        // listener.
        Bitmap source = BitmapUtil.getImage(getFileName());
        String path = BitmapUtil.save(AppConfig.DIR_CPIMG + File.separator + System.currentTimeMillis() + ".png", source, 1024);
        List<String> results = new ArrayList<>();
        results.add(path);
        return results;
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, int width, int height, SelectImageListener listener) {
        // A cancelled camera, picker or crop leaves no photo to handle.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Camera step: a fresh "<millis>.jpg" name is chosen as the crop destination, and filename
        // keeps only that bare name until the crop result arrives. context must be a BaseActivity
        // for the cast to succeed.
        if (requestCode == DATA_WITH_CAMERA) {
            Uri imageFileUri = null;
            filename = System.currentTimeMillis() + ".jpg";
            imageFileUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
            if (isNeedCrop) {
                ((BaseActivity) context).startActivityForResult(cropImage(context, imageUri, imageFileUri, width, height), DATA_WITH_CAMERA_CROP);
            } else {
                // Without cropping, the photo is read straight from the camera's file. handleFile
                // reads whatever path filename holds at the time it is called.
                filename = imageUri.getPath();
                listener.seletMulti(handleFile());
            }
        } else if (requestCode == DATA_WITH_CAMERA_CROP) {
            // Crop-after-camera step: prefixing DIR_IMG turns the bare name from the camera step
            // into the cropped file's full path, e.g. "<millis>.jpg" becomes DIR_IMG/<millis>.jpg.
            File fileTemp = new File(imageUri.getPath());
            filename = AppConfig.DIR_IMG + File.separator + filename;
            if (fileTemp.exists() && fileTemp.isFile()) {
                // The camera's file is removed once its cropped copy exists, so a later capture
                // never picks up a stale photo.
                fileTemp.delete();
            }
            listener.seletMulti(handleFile());
        } else if (requestCode == DATA_WITH_PHOTO_PICKED) {
            // The picker returns a content Uri in data, so data must be non-null here.
            final Uri photoUri = data.getData();
            //Get the file path
            Uri imageFileUri = null;
            filename = System.currentTimeMillis() + ".jpg";
            imageFileUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
            if (isNeedCrop) {
                ((BaseActivity) context).startActivityForResult(cropImage(context, photoUri, imageFileUri, width, height), DATA_WITH_PHOTO_PICKED_CROP);
            } else {
                // Without cropping, the MediaStore DATA column of the picked Uri gives the file
                // path, which becomes filename for handleFile.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = context.getContentResolver().query(photoUri, projection, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(projection[0]);
                filename = cursor.getString(columnIndex);
                cursor.close();
                cursor = null;
                listener.seletMulti(handleFile());
            }
        } else if (requestCode == DATA_WITH_PHOTO_PICKED_CROP) {
            // Mirrors the camera crop step, turning the bare name into a full path inline, but
            // deletes nothing since the source belongs to the gallery.
            filename = AppConfig.DIR_IMG + File.separator + filename;
            Bitmap source = BitmapUtil.getImage(getFileName());
            String path = BitmapUtil.save(AppConfig.DIR_CPIMG + File.separator + System.currentTimeMillis() + ".png", source, 1024);
            List<String> results = new ArrayList<>();
            results.add(path);
            listener.seletMulti(results);
        } else if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // For each selected item, the compressed path is preferred, then the cropped path,
            // then the original path.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            List<String> listResult = new ArrayList<>();
            for (LocalMedia media : selectList) {
                if (media.isCompressed()) {
                    listResult.add(media.getCompressPath());
                } else if (media.isCut()) {
                    listResult.add(media.getCutPath());
                } else {
                    listResult.add(media.getPath());
                }
            }
            listener.seletMulti(listResult);
        }
    }
    public static String getImgPathFromCache(Context context, String url) {
        // target.get blocks the calling thread until Glide has the file on disk, fetched or
        // already cached, at a 100 by 100 request size; returns null when the wait is interrupted
        // or the load fails.
        FutureTarget<File> target = Glide.with(context)
                .load(url)
                .downloadOnly(100, 100);
        try {
            File returnFile = target.get();
            return returnFile.getAbsolutePath();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static boolean isPhotoCallBack(int requestCode) {
        // True only for request codes 7, 8 and 9.
        if (requestCode == DATA_WITH_CAMERA || requestCode == DATA_WITH_PHOTO_PICKED || requestCode == DATA_WITH_PHOTO_PICKED_CROP) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String hasImageFile(String original) {
        return original;
    }
}
