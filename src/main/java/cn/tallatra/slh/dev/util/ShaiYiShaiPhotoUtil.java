package cn.tallatra.slh.dev.util;

import android.app.Activity;

import cn.tallatra.slh.util.PhotoUtil;

/**
 * 晒一晒拍照(页面只处理拍照结果)
 */
public class ShaiYiShaiPhotoUtil extends PhotoUtil {

	public static void initPhoto(Activity activity) {
		showPhotoDiag(activity, false, null, 0);
	}
}
