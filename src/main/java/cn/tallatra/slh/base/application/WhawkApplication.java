/*
 * Holds process-wide state. On startup it stores itself and the loaded user in static fields, sets
 * up image loading with a disk cache, and initialises the map and chat SDKs. Activities register
 * through addActivity. killBefore finishes every registered activity and empties the list, and
 * exit does the same and then kills the process.
 */
package cn.tallatra.slh.base.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import cn.tallatra.slh.base.constants.Constants;
import cn.tallatra.slh.base.data.UserInfo;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用程序对象：全局用户信息、打开的Activity列表、第三方SDK初始化
 */
public class WhawkApplication extends Application {

	/** 当前应用程序 */
	public static WhawkApplication application;
	/** 当前用户信息 */
	public static UserInfo userInfo;
	/** 打开的Activity */
	private List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// The static field is set first, so it already points here while the user is loaded and
		// the SDKs start.
		application = this;
		userInfo = new UserInfo(this);
		userInfo.load();
		// 图片加载，磁盘缓存放在IMG_CACHE_PATH(设置中计算与清理的目录)
		File cacheDir = new File(Constants.IMG_CACHE_PATH);
		// The result of mkdirs is ignored because it is also false when the directory already
		// exists; the cache is built on the path in both cases.
		cacheDir.mkdirs();
		// The loader threads run two steps below normal priority. Memory keeps one size per image.
		// Disk files are named by the MD5 of their URI and are never evicted by size.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).discCache(new UnlimitedDiscCache(cacheDir))
				.build());
		// 百度地图
		SDKInitializer.initialize(this);
		// 融云
		RongIM.init(this);
	}

	/** 添加打开的Activity */
	public void addActivity(Activity activity) {
		// The loop runs backwards so that removing index i does not shift entries it has not
		// checked yet. Finishing activities are pruned before the new one is added, so the list
		// keeps only live activities.
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (activities.get(i).isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(activity);
	}

	/** 关闭之前打开的所有Activity(新启动的Activity此时尚未加入) */
	public void killBefore() {
		// Activities are finished first and then the list is cleared, so no stale references stay
		// behind. An activity added after this call is not affected.
		for (Activity activity : activities) {
			activity.finish();
		}
		activities.clear();
	}

	/** 退出程序 */
	public void exit() {
		killBefore();
		Process.killProcess(Process.myPid());
	}

	/** 当前进程名 */
	public static String getCurProcessName(Context context) {
		// Looks for this process's pid among the running processes. It returns null when that list
		// is null or has no match.
		int pid = Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
		if (infos != null) {
			for (ActivityManager.RunningAppProcessInfo info : infos) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return null;
	}
}
