/*
 * Mutable settings for one menu item. The fields are package-private with no getters, so they are
 * read directly from within this package. Unset numbers stay 0, and the drawable and title stay
 * null.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 侧滑菜单项：背景、宽度(px)、文字、文字大小(sp)、文字颜色
 */
public class SwipeMenuItem {
	Context context;
	Drawable background;
	int width;
	String title;
	int titleSize;
	int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}
}
