package cn.tallatra.slh.dev.util.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 支付宝支付：拼订单信息，交给支付宝 SDK 的 PayTask（子线程），在主线程回调支付结果
 */
public class PayUtil {
	public static PayUtil instance;
	private String partner;
	private String seller;
	private String notifyUrl;
	private PayStatusListener mPayStatusListener;

	/** 签名在服务器完成，私钥不下发客户端 */
	public static PayUtil getInstance(String partner, String seller, String notifyUrl) {
		if (instance == null) {
			instance = new PayUtil();
		}
		instance.partner = partner;
		instance.seller = seller;
		instance.notifyUrl = notifyUrl;
		return instance;
	}

	public void setmPayStatusListener(PayStatusListener mPayStatusListener) {
		this.mPayStatusListener = mPayStatusListener;
	}

	/**
	 * @param subject 商品名称
	 * @param body 商品详情
	 * @param price 金额（元）
	 */
	public void pay(final Activity activity, String subject, String body, String price) {
		final String orderInfo = "partner=\"" + partner + "\"" + "&seller_id=\"" + seller + "\""
				+ "&out_trade_no=\"" + getOutTradeNo() + "\"" + "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\"" + "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\"" + "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"" + "&_input_charset=\"utf-8\"" + "&it_b_pay=\"30m\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 结果形如 resultStatus={9000};memo={...};result={...}，9000 为支付成功
						String resultStatus = getValue(result, "resultStatus");
						if (mPayStatusListener != null) {
							mPayStatusListener.getStatus("9000".equals(resultStatus), resultStatus, getValue(result, "memo"));
						}
					}
				});
			}
		}).start();
	}

	private static String getValue(String result, String key) {
		if (result == null) {
			return "";
		}
		for (String item : result.split(";")) {
			if (item.startsWith(key + "={")) {
				return item.substring(key.length() + 2, item.lastIndexOf("}"));
			}
		}
		return "";
	}

	/** 商户订单号：时间 + 随机数 */
	private static String getOutTradeNo() {
		return new SimpleDateFormat("MMddHHmmss").format(new Date()) + new Random().nextInt(100000);
	}

	public interface PayStatusListener {
		void getStatus(boolean status, String resultStatus, String tatusInfo);
	}
}
