// Stand-in for Alipay's PayTask (billing): every payment answers unpaid (6001, cancelled) unless a test sets the next result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static String nextResult;

	public PayTask(Activity activity) {
	}

	/** Test hook only: the result string of the next pay, e.g. "resultStatus={9000};memo={};result={}". */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			// No payment is made here; Alipay's PayTask runs the real payment flow.
			String result = nextResult != null ? nextResult : "resultStatus={6001};memo={用户中途取消};result={}";
			nextResult = null;
			return result;
		}
	}
}
