/*
 * Converts dp and sp to pixels with the display's density factors, and reads the screen width in
 * pixels.
 */
package cn.tallatra.slh.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class NumberUtil {

	/** dp转px */
	public static int dip2px(Context ctx, float dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
		// px.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** sp转px */
	public static int sp2px(Context ctx, int sp) {
		return (int) (sp * ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** 屏幕宽度(px) */
	public static int getScreenWidth(Context ctx) {
		return ctx.getResources().getDisplayMetrics().widthPixels;
	}
}
