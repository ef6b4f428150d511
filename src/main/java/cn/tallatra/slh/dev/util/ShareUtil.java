package cn.tallatra.slh.dev.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 友盟分享
 */
public class ShareUtil {
	/**
	 * 分享链接（邀请好友、下单成功）
	 */
	public static void share(Activity activity, String url, String content) {
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.SMS)
				.withTitle("闲余跑腿").withText(content).withTargetUrl(url)
				.setCallback(listener(activity)).open();
	}

	/**
	 * 把订单编号和验证码发给收件人
	 */
	public static void shareOrder(Activity activity, String orderInfo) {
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.SMS, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
				.withText(orderInfo)
				.setCallback(listener(activity)).open();
	}

	private static UMShareListener listener(final Activity activity) {
		return new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
			}
		};
	}
}
