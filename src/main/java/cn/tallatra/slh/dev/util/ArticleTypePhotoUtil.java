package cn.tallatra.slh.dev.util;

import android.app.Activity;
import android.widget.ImageView;

import cn.tallatra.slh.util.PhotoUtil;

/**
 * 物品图片选择：拍照、相册；已有图片时可删除(清空activity的静态字段pic1~pic4)
 */
public class ArticleTypePhotoUtil extends PhotoUtil {

	/**
	 * @param iv 已有图片时传入对应的ImageView，否则为null
	 * @param picNum 第几张图片(1~4)
	 */
	public static void initPhoto(Activity activity, ImageView iv, int picNum) {
		showPhotoDiag(activity, true, iv, picNum);
	}
}
