// Stand-in for the UnionPay plugin UPPayAssistEx (billing): every payment answers unpaid ("cancel") unless a test sets the next result.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	/** The request code the plugin answers under. */
	private static final int REQUEST_CODE = 10;
	private static String nextResult;
	private static boolean installed = true;

	/** Test hook only: the pay_result of the next startPay ("success", "fail", "cancel"). */
	public static synchronized void setNextResult(String payResult) {
		nextResult = payResult;
	}

	/** Test hook only: whether the plugin counts as installed on the device (it does unless a test says not). */
	public static synchronized void setInstalled(boolean yes) {
		installed = yes;
	}

	public static synchronized boolean checkInstalled(Context context) {
		return installed;
	}

	public static void installUPPayPlugin(Context context) {
	}

	/** Answers the calling activity's onActivityResult on the main looper with the extra pay_result. */
	public static int startPay(final Context context, String spId, String sysProvider, String orderInfo, String mode) {
		final String result;
		synchronized (UPPayAssistEx.class) {
			result = nextResult != null ? nextResult : "cancel";
			nextResult = null;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (!(context instanceof Activity)) {
				return;
			}
			try {
				Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
				m.setAccessible(true);
				m.invoke(context, REQUEST_CODE, "success".equals(result) ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
						new Intent().putExtra("pay_result", result));
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		});
		return 0;
	}
}
