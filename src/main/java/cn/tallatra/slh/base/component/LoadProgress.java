/*
 * Floating loading dialog built from the CustomProgressDialog style and the custom_progress
 * layout. createDialog only builds it; the caller still has to show it.
 */
package cn.tallatra.slh.base.component;

import android.app.Dialog;
import android.content.Context;

import cn.tallatra.slh.R;

/**
 * 通用浮动加载框
 */
public class LoadProgress extends Dialog {

	public LoadProgress(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.custom_progress);
	}

	/** 创建(不显示)加载框 */
	public static LoadProgress createDialog(Context context) {
		return new LoadProgress(context);
	}
}
