/*
 * Shows images in ImageViews and runs the camera, album and crop flow that yields image file
 * paths. The instance loadBitmap checks a soft-reference memory cache, then a file in
 * AppConfig.DIR_IMG, then downloads through save. The static load methods hand URLs to Glide with
 * blur, rounded-corner, centre-crop or fit-centre options. For photos, takePhoto or
 * selectFromAlbum (often started from showPhotoDialog) launch an activity with a request code and
 * record isNeedCrop and imageUri in static fields. The host activity passes its result to
 * onActivityResult, which either starts a crop into a new timestamped file or copies the image to
 * a PNG in AppConfig.DIR_CPIMG and gives the paths to SelectImageListener. imageUri, filename and
 * isNeedCrop are shared static state, so a second flow started before the first returns overwrites
 * what the first one's result step reads.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.edu.beldenia.bigdata.mc.doctor.R;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.base.AABaseActivity;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.comm.AppConfig;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.BitmapUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.DialogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.MyLogUtil;
import cn.edu.beldenia.bigdata.mc.doctor.commonUtil.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.ObjectKey;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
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

/**
 * 图片工具类: ,所以需要传入一个Activity作为上下文,  提供加载图片，
 * @关于图片路径  有些地方图片在磁盘的指定路径下  有些地方是根据资源ID来得  请注意区分  （ loadImage）
 *
 */
public class ImageUtilOld {
	/**
	 * Request codes for startActivityForResult. They must stay distinct from each other and from
	 * PictureConfig.CHOOSE_REQUEST, which onActivityResult treats as a PictureSelector result.
	 */
	public static final int DATA_WITH_CAMERA = 7;
	public static final int DATA_WITH_PHOTO_PICKED = 8;
	public static final int DATA_WITH_PHOTO_PICKED_CROP = 9;//相册里选择裁切
	public static final int DATA_WITH_CAMERA_CROP = 16;//拍照里裁切
	/**
	 * Keyed by file name. Soft references let the runtime clear bitmaps when memory runs low, so a
	 * present key can still yield null and loadBitmap checks for that. It is written only inside
	 * view.post, on the view's thread.
	 */
	private static HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<>();
	/**
	 * Read when the result comes back in onActivityResult, not when the intent is launched, so the
	 * value set by the latest takePhoto or selectFromAlbum(boolean) call applies.
	 */
	public static boolean isNeedCrop = true;//选择照片是否需要裁剪
	/**
	 * A bitmap found on disk is shown but not added to imageCache. Only a downloaded image is
	 * cached, so the next call for a disk-only image reads the file again.
	 */
	public void loadBitmap(ImageView view, String url, String fileName) {
		if (imageCache.containsKey(fileName)) {
			Bitmap bmp = imageCache.get(fileName).get();
			if (bmp != null) {
				view.setImageBitmap(bmp);
				return;
			}
		}
		// listFiles returns null when the directory is missing or unreadable, and the code then
		// goes straight to the download.
		File[] fis = (new File(AppConfig.DIR_IMG)).listFiles();
		int i = 0;
		if (fis != null) {
			for (; i < fis.length; i++) {
				if (fileName.equals((fis[i]).getName())) {
					break;
				}
			}
			// i reaches fis.length only when the loop found no file with that exact name.
			if (i < fis.length) {
				view.setImageBitmap(BitmapFactory.decodeFile(AppConfig.DIR_IMG + File.separator + fileName));
				return;
			}
		}
		// save blocks on the network read, so it runs off the calling thread; once saved, the image is
		// cached and set on the view's thread.
		new Thread(() -> {
			String path = ImageUtilOld.save(url, AppConfig.DIR_IMG + File.separator + fileName);
			// save returns null on an empty body or on any failure, and in that case the view is
			// left as it was.
			if (path != null) {
				Bitmap bmp = BitmapFactory.decodeFile(path);
				view.post(() -> {
					imageCache.put(fileName, new SoftReference<>(bmp));
					view.setImageBitmap(bmp);
				});
			}
		}).start();
	}
	
	// imageView 作blur效果
	public static void loadBlurImage(Activity activity, ImageView view, String url, int res, int error) {
		// DiskCacheStrategy.ALL keeps both the source and the transformed result, so a later call
		// with the same URL and transform can skip both the download and the blur.
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(res)
				.error(error)
				.centerCrop()
				.transform(new GlideBlurTransform(activity));
		Glide.with(activity).load(url).apply(options).into(view);
	}


	// imageView 作圆角效果
	public static void loadImage(Activity activity, ImageView view, String url, int res, int radius) {
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(res)
				.error(res)
				.centerCrop()
				.transform(new GlideRoundTransform(activity,radius));
		Glide.with(activity).load(url).apply(options).into(view);
	}
	public static void loadImage(Activity activity, ImageView view, String url, int error) {
		if (url!=null&&url.indexOf("http")==-1&&!url.isEmpty()){
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.signature(new ObjectKey(UUID.randomUUID().toString()))
					.error(error)
					.centerCrop();
			Glide.with(activity).load(url).apply(options).into(view);
		}else{
			RequestOptions options = new RequestOptions()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.error(error)
					.centerCrop()
					.transform(new GlideBlurTransform(activity));
			Glide.with(activity).load(url).apply(options).into(view);
		}
	}

	/**
	 * Decodes to a Bitmap and hands it to simpleTarget instead of a view, so the caller decides
	 * what to do with the result.
	 */
	public static void loadBitmap(Activity activity, String url, SimpleTarget simpleTarget) {
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
				.fitCenter();
		Glide.with(activity).asBitmap()
				.load(url)
				.apply(options)
				.into(simpleTarget);
	}

	public static void loadImage(Activity activity, ImageView view, String url) {
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter();
		Glide.with(activity).load(url).apply(options).into(view);
	}

	/**
	 * 从相机上选择图片
	 */
	public static void takePhoto(Activity activity, String path) {
		takePhoto(activity, path, true);
	}

	/**
	 * 从相机上选择图片
	 */
	public static void takePhoto(Activity activity, String path, Boolean needCrop) {
		// Stored before the launch because the decision is only used later, in onActivityResult.
		isNeedCrop = needCrop;
		// The camera writes to DIR_IMG/path, kept in imageUri for the result steps.
		imageUri = Uri.parse(StringUtil.getFileUrlHead(2) + AppConfig.DIR_IMG + File.separator + path);
		Intent intent = getIntent(DATA_WITH_CAMERA, imageUri);
		if (intent != null) {
			try {
				// startActivityForResult throws when no activity can handle the capture intent.
				// The catch turns that into the same toast as the null-intent branch.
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
	 * 从相册 图片
	 */
	public static void selectFromAlbumFull(Activity activity, String path) {
		Uri uri = Uri.parse(StringUtil.getFileUrlHead(2) + AppConfig.DIR_IMG + File.separator + path);
		Intent intent = getIntent(DATA_WITH_PHOTO_PICKED, uri);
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
	 * 从相册 图片
	 */
	public static void selectFromAlbum(Activity activity) {
		selectFromAlbum(activity, true);
	}

	/**
	 * 从相册 图片
	 */
	public static void selectFromAlbum(Activity activity, boolean needCrop) {
		isNeedCrop = needCrop;
		Intent intent = getIntent(DATA_WITH_PHOTO_PICKED);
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

	// 照片路径:Uri   不会在这里创建了
	private static Intent getIntent(int requestCode, Uri uri) {
		// Builds an intent only for DATA_WITH_CAMERA. Any other code returns null, and callers
		// answer a null intent with a toast.
		if (requestCode == DATA_WITH_CAMERA) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			return intent;
		}
		return null;
	}

	private static Intent getIntent(int requestCode) {
		if (requestCode == DATA_WITH_PHOTO_PICKED) {
			Intent intent;
			// Below API 19 a generic GET_CONTENT picker is used; from 19 on, ACTION_PICK over
			// external media images is used. setType limits both to images.
			if (android.os.Build.VERSION.SDK_INT < 19) {
				intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			} else {
				intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			}
			intent.setType("image/*");
			return intent;
		}
		return null;
	}

	private static Intent getIntent(Uri photoUri, int aspectX, int aspectY, int outputX, int outputY) {

		Intent intent;
		if (android.os.Build.VERSION.SDK_INT < 19) {
			intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		} else {
			intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		}
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		if (aspectX > 0 && aspectX > 0) {
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectX);
		}
		// Output size extras are added only when both values are positive, so passing 0 leaves the
		// size to the cropping activity.
		if (outputX > 0 && outputY > 0) {
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", photoUri);

		return intent;
	}

	/**
	 * 裁剪图片，默认宽、高1000
	 */
	public static Intent cropImage(Context context, Uri originalUri, Uri newUri) {
		return cropImage(context, originalUri, newUri, 1000, 1000);
	}

	/**
	 * 裁剪图片
	 */
	public static Intent cropImage(Context context, Uri originalUri, Uri newUri, int outputX, int outputY) {
		// The aspect ratio is given as the output size itself. For example, 1000×1001 asks for a
		// crop that is nearly square. With return-data false, the cropped image only comes back as
		// the file at newUri, which onActivityResult later finds through filename.
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(originalUri, "image/*");
			intent.putExtra("crop", true);

			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", outputX);
			intent.putExtra("aspectY", outputY);

			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			intent.putExtra("scaleUpIfNeeded", true);
			intent.putExtra("return-data", false);
			intent.putExtra("noFaceDetection", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, newUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

			return intent;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存图片
	 */
	public static String save(String url, String fname) {
		try {
			if (fname.lastIndexOf(".") > -1)
				fname.substring(0, fname.lastIndexOf("."));
			// The whole body is read into memory before the file is created, so an empty response
			// returns null without leaving a file behind.
			URL conn = new URL(url);
			InputStream is = conn.openStream();

			byte[] data = readInputStream(is);
			if (data.length == 0)
				return null;

			File f = new File(fname);
			f.createNewFile();
			FileOutputStream fops = new FileOutputStream(f);

			// A body that does not decode leaves bitmap null, so compress throws. The generic
			// catch below then makes the method return null.
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			// The format follows the exact lowercase text after the last dot. For example,
			// "x/a.png" gives "png" and PNG output, while "x/a.PNG" or "x/a.jpg" gives JPEG.
			String extension = fname.substring(fname.lastIndexOf(".") + 1);

			if (extension.equals("png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fops);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fops);
			}
			fops.flush();
			fops.close();
			return fname;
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
	public static String save(String fname, Bitmap bitmap) {
		// Always writes JPEG at quality 100, whatever extension fname has. Returns fname, or null
		// on an I/O error.
		try {
			File f = new File(fname);
			f.createNewFile();
			FileOutputStream fops = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fops);
			MyLogUtil.e("saveImage", f.length() + "");

			fops.flush();
			fops.close();
			return fname;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1, so the whole stream is held in memory.
	 * Both streams are closed only when the loop ends normally.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}


	/**
	 * Holds different forms between steps: the bare name "temp.jpg", a timestamped bare name while
	 * a crop runs, or an absolute path once a result step has prefixed or looked it up.
	 * getFileName returns it in whatever form it has at that moment.
	 */
	private static String filename = "temp.jpg";

	public static String getFileName() {
		return filename;
	}

	/**
	 * The capture that takePhoto writes, DIR_IMG/temp.jpg until takePhoto names another file.
	 */
	private static Uri imageUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);

	/**
	 * 在onActivityResult中使用
	 */
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, SelectImageListener lister) {
		// Default crop output is 1000 wide by 1001 high.
		onActivityResult(context, requestCode, resultCode, data, 1000, 1001, lister);
	}

	/**
	 * 在onActivityResult中使用
	 */
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data, int outw, int outh, SelectImageListener lister) {
		// A cancelled camera, album or crop leaves no photo to handle.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// 拍照之后自动裁剪
		if (requestCode == DATA_WITH_CAMERA) {
			// A fresh name such as 12345.jpg is chosen for the crop output. The
			// DATA_WITH_CAMERA_CROP step depends on this value, because the name is kept nowhere
			// else.
			filename = System.currentTimeMillis() + ".jpg";
			Uri newUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
			if (isNeedCrop) {
			((AABaseActivity) context).startActivityForResult(cropImage(context, imageUri, newUri, outw, outh), DATA_WITH_CAMERA_CROP);
			} else {
				// Without a crop the capture file itself is the source. It is loaded by
				// BitmapUtil.getImage and saved as a new timestamped PNG in DIR_CPIMG, and that
				// single path is passed to the listener.
				filename = imageUri.getPath();
				Bitmap bt = BitmapUtil.getImage(getFileName());
				String path = BitmapUtil.save(AppConfig.DIR_CPIMG + File.separator + System.currentTimeMillis() + ".png", bt, 1024);
				List<String> paths = new ArrayList<>();
				paths.add(path);
				lister.seletMulti(paths);
			}
		}
		// 拍照之后裁剪图片
		else if (requestCode == DATA_WITH_CAMERA_CROP) {
			// Once the crop has written its own file, the original capture at imageUri is deleted.
			File captruePhotoFile = new File(imageUri.getPath());
			// Turns the bare name chosen before the crop into the file the crop wrote. For
			// example, "12345.jpg" becomes DIR_IMG/12345.jpg, which matches newUri.
			filename = AppConfig.DIR_IMG + File.separator + filename;
			if (captruePhotoFile.exists() && captruePhotoFile.isFile()) {
				captruePhotoFile.delete();
			}
            Bitmap bt = BitmapUtil.getImage(getFileName());
			String path = BitmapUtil.save(AppConfig.DIR_CPIMG + File.separator + System.currentTimeMillis() + ".png", bt, 1024);
			List<String> paths = new ArrayList<>();
			paths.add(path);
			lister.seletMulti(paths);
		}
		//从相册里选择后裁剪
		else if (requestCode == DATA_WITH_PHOTO_PICKED) {
			// The content Uri of the picked image, used as the crop source or for the path lookup
			// below.
			Uri selectImageUri = data.getData();
			filename = System.currentTimeMillis() + ".jpg";
			Uri newUri = Uri.parse("file://" + AppConfig.DIR_IMG + File.separator + filename);
			if (isNeedCrop) {
				((AABaseActivity) context).startActivityForResult(cropImage(context, selectImageUri, newUri, outw, outh), DATA_WITH_PHOTO_PICKED_CROP);
			} else {
				// Without a crop, the picked image's file path is read from the DATA column of the
				// first row returned by the query and used as filename.
				String[] filePathColumns = {MediaStore.Images.Media.DATA};
				Cursor c = context.getContentResolver().query(selectImageUri, filePathColumns, null, null, null);
				c.moveToFirst();
				filename = c.getString(c.getColumnIndex(filePathColumns[0]));
				c.close();
                Bitmap bt = BitmapUtil.getImage(getFileName());
				String path = BitmapUtil.save(AppConfig.DIR_CPIMG + File.separator + System.currentTimeMillis() + ".png", bt, 1024);
				List<String> paths = new ArrayList<>();
				paths.add(path);
				lister.seletMulti(paths);
			}
		}
		// 选择图片之后裁剪图片
		else if (requestCode == DATA_WITH_PHOTO_PICKED_CROP) {
			// Same prefixing as after the camera crop, pointing filename at the file the crop
			// wrote. Nothing is deleted here, because the album original is not this class's file.
			filename = AppConfig.DIR_IMG + File.separator + filename;
            Bitmap bt = BitmapUtil.getImage(getFileName());
			String path = BitmapUtil.save(AppConfig.DIR_CPIMG + File.separator + System.currentTimeMillis() + ".png", bt,1024);
			List<String> paths = new ArrayList<>();
			paths.add(path);
			lister.seletMulti(paths);
		}else if (requestCode == PictureConfig.CHOOSE_REQUEST){
			//picture 回来的图片
			// 图片选择结果回调
			List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
			List<String> paths = new ArrayList<>();
			for (LocalMedia localMedia:selectList) {
				if (localMedia.isCompressed()){
					paths.add(localMedia.getCompressPath());
				}else if(localMedia.isCut()){
					paths.add(localMedia.getCutPath());
				}else {
					paths.add(localMedia.getPath());
				}
			}
			lister.seletMulti(paths);
		}
	}
	/** 拍照成功之后的回调 */
	public static boolean isPhotoCallBack(int requestCode) {
		// DATA_WITH_CAMERA_CROP and PictureConfig.CHOOSE_REQUEST are not counted here.
		return requestCode == DATA_WITH_CAMERA || requestCode == DATA_WITH_PHOTO_PICKED
				|| requestCode == DATA_WITH_PHOTO_PICKED_CROP ;
	}

	/**
	 * Static so the click listeners, which are created before the assignment below, can dismiss
	 * the dialog. They can only run after show, by which point the field is set.
	 */
	private static Dialog dialog;
	public static void showPhotoDialog(AABaseActivity activity) {
		View view = LayoutInflater.from(activity)
				.inflate(R.layout.dialog_select_photo, null);
		TextView take = view.findViewById(R.id.take_photo);
		TextView select = view.findViewById(R.id.select_album);
		TextView cancel = view.findViewById(R.id.tv_cancel);
		take.setOnClickListener(v -> {
			dialog.dismiss();
			// Always captures to DIR_IMG/temp.jpg with cropping on.
			takePhoto(activity, "temp.jpg");
		});
		select.setOnClickListener(v -> {
			dialog.dismiss();
			selectFromAlbum(activity);
		});
		dialog = DialogUtil.getDialog(activity, view, Gravity.BOTTOM, false);
		cancel.setOnClickListener(v -> dialog.cancel());
		dialog.show();
	}
	/**
	 * 获取图片在缓存中的地址
	 */
	public static String getImgPathFromCache(Context context, String imgUrl) {
		// future.get blocks the calling thread until Glide has the file at the requested 100×100
		// size. An interruption or a failed download leaves the result null.
		FutureTarget<File> future = Glide.with(context)
				.load(imgUrl)
				.downloadOnly(100, 100);
		String absolutePath = null;
		try {
			absolutePath = future.get().getAbsolutePath();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return absolutePath;
	}

	public static  String hasImageFile(String fUrl) {
		return fUrl;
	}
}
