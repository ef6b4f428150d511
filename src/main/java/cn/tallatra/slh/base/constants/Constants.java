/*
 * Holds the shared server roots and on-device storage paths. All three server roots read the same
 * system property with the same fallback, so setting it changes them together. BaseRequest and
 * BaseRunnable prefix API_URL to every relative endpoint. Storage paths are built by concatenation
 * from the external storage root, and each directory ends in a slash so further names can be
 * appended directly.
 */
package cn.tallatra.slh.base.constants;

import android.annotation.SuppressLint;
import android.os.Environment;

public interface Constants {
	
	/** 服务器的根路径 */
	public static String API = System.getProperty("slh.api", "https://api.backend.example/xypt/");
	
	/** 服务器的根路径 */
	public static String API_URL = System.getProperty("slh.api", "https://api.backend.example/xypt/");
	
	/** 服务器的根路径 */
	public static String WEB_URL = System.getProperty("slh.api", "https://api.backend.example/xypt/");
	
	/** 数据库名称 */
	public final static String DATABASE_NAME = "slh.db";
	/** 默认项目在Data下的存放目录 */
	@SuppressLint("SdCardPath")
	public final static String DATA_PATH = "/data/data/cn.tallatra.slh/";
	/** 数据库文件在手机上的存储地址(DB文件夹) */
	public final static String DATABASE_PATH = DATA_PATH + "databases/";
	/** SD卡根目录 */
	public final static String SDCARD = Environment.getExternalStorageDirectory().getPath() + "/";
	/** 在根目录下默认的存储项目文件的地方 */
	public final static String SDCARD_PATH = SDCARD + "slh/";
	/** 图片存储路径 */
	public final static String SDCARD_IMG_PATH = SDCARD_PATH + "images/";
	/** 视频存储路径 */
	public final static String SDCARD_VIDEO_PATH = SDCARD_PATH + "videos/";
	/** 音频存储路径 */
	public final static String SDCARD_AUDIO_PATH = SDCARD_PATH + "audios/";
	/** 下载目录 */
	public final static String SDCARD_DOWNLOAD_PATH = SDCARD_PATH + "download/";
	/** APK下载默认存储路径*/
	public final static String SDCARD_DOWNLOAD_PATH_APK = SDCARD_DOWNLOAD_PATH + "slh.apk";
	/** 图片截图临时存储路径 */
	public final static String SDCARD_IMG_CUT_TEMP = SDCARD_IMG_PATH + "tmp.jpg";
	/** ICON存储路径 */
	public final static String SDCARD_ICON_PATH = SDCARD_IMG_PATH + "icon.png";
	/** 缓存路径 */
	public final static String CACHE_PATH = SDCARD_PATH + "cache/";
	/** 图片缓存路径 */
	public final static String IMG_CACHE_PATH = SDCARD_PATH + "cache/image/";
	
}
