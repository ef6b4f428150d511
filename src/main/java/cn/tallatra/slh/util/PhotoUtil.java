/*
 * Offers a bottom dialog to take a photo, pick one from the gallery, or clear a picture slot, and
 * turns whatever the picker returns into a readable file path. mTempName and dialog are static, so
 * only one dialog exists at a time, and the camera file name lasts until the calling activity
 * reads it in onActivityResult. getPath resolves file, document and content URIs and falls back to
 * copying the data out. ImageZipStr then scales a file down.
 */
package cn.tallatra.slh.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.constants.RequestCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册选择图片。结果在Activity的onActivityResult中处理：
 * 拍照 RESULT_CAMERA(图片为 SDCARD_IMG_PATH + mTempName)，相册 RESULT_ALBUM / RESULT_ALBUM__ABOVE(用getPath取路径)
 */
public class PhotoUtil {

	/** 压缩后图片的最大边长 */
	private static final int MAX_SIZE = 1280;
	/** 拍照的临时文件名 */
	public static String mTempName;
	/** 选择框 */
	protected static Dialog dialog;

	/** 弹出拍照/相册选择框 */
	public static void initPhoto(Activity activity) {
		showPhotoDiag(activity, true, null, 0);
	}

	/**
	 * 弹出选择框
	 * @param album 是否提供相册
	 * @param iv 不为空时提供删除：清空activity的静态字段pic+num并还原图片
	 */
	protected static void showPhotoDiag(final Activity activity, boolean album, final ImageView iv, final int num) {
		// Any dialog still open is dismissed first, so the static field never loses track of one
		// that is showing.
		hidePhotoDiag();
		dialog = new Dialog(activity, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.photo_publish_dialog);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.custom_image_dialog_camera:
					// A millisecond timestamp gives each capture its own file name, and the camera
					// writes its full picture to that file through EXTRA_OUTPUT.
					mTempName = System.currentTimeMillis() + ".jpg";
					File file = new File(Constants.SDCARD_IMG_PATH + mTempName);
					file.getParentFile().mkdirs();
					Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
					activity.startActivityForResult(camera, RequestCode.RESULT_CAMERA);
					break;
				case R.id.custom_image_dialog_album:
					// KitKat and later use ACTION_GET_CONTENT, whose document URIs getPath
					// resolves. The two request codes let onActivityResult tell the two cases
					// apart.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Intent album = new Intent(Intent.ACTION_GET_CONTENT);
						album.setType("image/*");
						activity.startActivityForResult(album, RequestCode.RESULT_ALBUM__ABOVE);
					} else {
						activity.startActivityForResult(new Intent(Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RequestCode.RESULT_ALBUM);
					}
					break;
				case R.id.custom_image_dialog_delete:
					try {
						// Needs a public static field named pic plus num on the activity class,
						// such as pic2. When the class has no such field, the error is only
						// printed and the image is still reset.
						activity.getClass().getField("pic" + num).set(null, "");
					} catch (Exception e) {
						e.printStackTrace();
					}
					iv.setImageResource(R.drawable.no_pic);
					hidePhotoDiag();
					break;
				// Covers the cancel button.
				default:
					hidePhotoDiag();
					break;
				}
			}
		};
		dialog.findViewById(R.id.custom_image_dialog_camera).setOnClickListener(listener);
		dialog.findViewById(R.id.custom_image_dialog_album).setOnClickListener(listener);
		dialog.findViewById(R.id.custom_image_dialog_album).setVisibility(album ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.custom_image_dialog_delete).setOnClickListener(listener);
		dialog.findViewById(R.id.custom_image_dialog_delete).setVisibility(iv != null ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.custom_image_dialog_cancel).setOnClickListener(listener);
		dialog.show();
	}

	/** 关闭选择框 */
	public static void hidePhotoDiag() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/** 取Uri对应的文件路径；取不到时把内容复制到临时文件 */
	public static String getPath(Context ctx, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Document ids look like "primary:DCIM/a.jpg" or "image:42", and split[1] is the relative
		// path or the media row id. For external storage the volume before the colon is dropped,
		// so the path always lands under the primary storage directory.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(ctx, uri)) {
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
				path = getDataColumn(ctx, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[] { split[1] });
			}
		} else {
			// A plain content URI is queried for its data column directly.
			path = getDataColumn(ctx, uri, null, null);
		}
		// Catches document URIs from other providers and rows without a data value, both of which
		// leave path null.
		if (StringUtil.isEmpty(path)) {
			path = copyToTemp(ctx, uri);
		}
		return path;
	}

	private static String getDataColumn(Context ctx, Uri uri, String selection, String[] args) {
		try {
			Cursor cursor = ctx.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
			if (cursor != null) {
				try {
					int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// No row or no data column gives null, and the finally block closes the cursor
					// on every path.
					if (cursor.moveToFirst() && index >= 0) {
						return cursor.getString(index);
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String copyToTemp(Context ctx, Uri uri) {
		// Every copy goes to the same SDCARD_IMG_CUT_TEMP file, so a later call overwrites the
		// file behind a path returned earlier.
		File file = new File(Constants.SDCARD_IMG_CUT_TEMP);
		file.getParentFile().mkdirs();
		try {
			InputStream in = ctx.getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed copy returns null, so getPath can return null too.
			return null;
		}
	}

	/** 压缩图片：按比例缩小到最大边长不超过MAX_SIZE，以JPEG保存到dst */
	public static void ImageZipStr(String src, String dst) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
		// bitmap.
		BitmapFactory.decodeFile(src, opts);
		int size = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		// Doubles the sample size until the longer side fits. For 4000×3000 it tries 4000, then
		// 2000, then 1000 ≤ 1280, so it decodes at 1/4, about 1000×750. An unreadable file reports
		// sizes of -1, which skips the loop.
		while (size / opts.inSampleSize > MAX_SIZE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(src, opts);
		// An undecodable source writes nothing to dst.
		if (bitmap == null) {
			return;
		}
		File file = new File(dst);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The pixels are freed once written, since the bitmap is not returned.
		bitmap.recycle();
	}
}
