/*
 * Stateless static helpers over Android system services and the file system. The two file walks
 * recurse into folders of any depth.
 */
package cn.tallatra.slh.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.tallatra.slh.base.application.WhawkApplication;
import cn.tallatra.slh.base.constants.Constants;

import java.io.File;

/**
 * 通用工具：网络、软键盘、缓存
 */
public class CommonUtil {

	/** 是否有可用网络 */
	public static boolean isOpenNetwork(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network, and that counts as not connected.
		return info != null && info.isConnected();
	}

	/** 无网络时提示打开网络设置 */
	public static void setNetworkMethod(final Context ctx, WhawkApplication app) {
		new AlertDialog.Builder(ctx).setTitle("网络设置提示").setMessage("网络连接不可用,是否进行设置?")
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** 输入框获取焦点并弹出软键盘 */
	public static void showKeyboard(final EditText et) {
		et.setFocusable(true);
		et.setFocusableInTouchMode(true);
		et.requestFocus();
		// The keyboard is requested 300 ms later on the view's own queue, after the focus request
		// above.
		et.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(et, 0);
			}
		}, 300);
	}

	/** 文本形式的资源id转为int */
	public static int objectToInteger(String str) {
		// Throws NumberFormatException for text that is not a whole number, such as "12.0".
		return Integer.parseInt(str);
	}

	/** 文件或文件夹的总字节数 */
	public static long getFileSize(File file) {
		if (file.isDirectory()) {
			long size = 0;
			File[] files = file.listFiles();
			// listFiles gives null for an unreadable folder, which then counts as 0 bytes.
			if (files != null) {
				for (File f : files) {
					size += getFileSize(f);
				}
			}
			return size;
		}
		return file.exists() ? file.length() : 0;
	}

	/** 清除图片缓存 */
	public static void cleanAllCache() {
		deleteFiles(new File(Constants.IMG_CACHE_PATH));
		deleteFiles(new File(Constants.SDCARD_IMG_PATH));
	}

	/** 删除文件夹下的所有文件(保留文件夹) */
	private static void deleteFiles(File folder) {
		// Only files are deleted: a/b/c.jpg loses c.jpg but keeps folders a and b. A folder that
		// does not exist does nothing.
		File[] files = folder.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteFiles(f);
				} else {
					f.delete();
				}
			}
		}
	}
}
