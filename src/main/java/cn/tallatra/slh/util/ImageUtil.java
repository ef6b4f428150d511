/*
 * Loads images through the shared ImageLoader singleton, so its configuration must exist before
 * the first call. Every URL passes through getFullUrl, and getOptions picks decode size and pixel
 * format from the image type. An empty URL and a failed load both show no_pic.
 */
package cn.tallatra.slh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.widget.ImageView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.constants.Constants;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载(universal-image-loader)：服务器相对路径自动加上服务器根路径
 */
public class ImageUtil {

	/** 图片类型：小图(缩略图)、普通图 */
	public enum ImageType {
		ImageTypeSmall, ImageTypeNormal
	}

	/** 加载图片 */
	public static void simpleLoadImage(Context ctx, String url, ImageView iv, ImageType type) {
		ImageLoader.getInstance().displayImage(getFullUrl(url), iv, getOptions(type, false));
	}

	/** 加载圆角图片 */
	public static void loadRoundImage(Context ctx, String url, ImageView iv, ImageType type) {
		ImageLoader.getInstance().displayImage(getFullUrl(url), iv, getOptions(type, true));
	}

	/** 视频缩略图 */
	public static Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		// OPTIONS_RECYCLE_INPUT frees the full-size frame once the scaled copy exists; a null
		// frame gives a null result.
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}

	/** 把图片以JPEG保存到图片目录，返回文件路径 */
	public static String saveMyBitmap(String name, Bitmap bitmap) {
		File file = new File(Constants.SDCARD_IMG_PATH + name + ".jpg");
		// The path is returned even when bitmap is null and no file was written.
		if (bitmap != null) {
			file.getParentFile().mkdirs();
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getPath();
	}

	/** 相对路径加上服务器根路径，本地文件加上file:// */
	private static String getFullUrl(String url) {
		if (StringUtil.isEmpty(url) || url.contains("://")) {
			return url;
		}
		if (url.startsWith("/")) {
			return "file://" + url;
		}
		return Constants.API + url;
	}

	private static DisplayImageOptions getOptions(ImageType type, boolean round) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.no_pic)
				.showImageOnFail(R.drawable.no_pic).cacheInMemory(true).cacheOnDisc(true);
		if (type == ImageType.ImageTypeSmall) {
			// Small images use RGB_565, two bytes a pixel instead of four, which halves the memory
			// thumbnails need.
			builder.imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565);
		} else {
			builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888);
		}
		if (round) {
			// Rounds the corners with a radius of 10 pixels.
			builder.displayer(new RoundedBitmapDisplayer(10));
		}
		return builder.build();
	}
}
