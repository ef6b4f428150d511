package cn.tallatra.slh.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 文件与视频播放
 */
public class FileUtil {

	/** 删除文件，成功返回true */
	public static boolean deleteFile(String path) {
		// Returns false when the file does not exist or is a folder that is not empty.
		return new File(path).delete();
	}

	/** 用系统播放器播放本地视频 */
	public static void playLocalVideo(Context ctx, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
		ctx.startActivity(intent);
	}

	/** 用系统播放器播放网络视频 */
	public static void playOnlineVideo(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(url), "video/*");
		activity.startActivity(intent);
	}
}
