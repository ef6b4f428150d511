package cn.tallatra.slh.dev.util;

import android.app.Activity;

import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.dev.activity.express.TotalMoneyActivity;

/**
 * 跑腿员在账单（历史订单）中评价发单人
 */
public class ExpressCommentUtil {
	/**
	 * @param id 订单id
	 * @param pg 该订单在账单列表中的页码，评价成功后刷新这一页
	 */
	public static void showHistoryComment(Activity ctx, long id, final int pg) {
		CommentUtil.showCommentDialog(ctx, BaseActivity.screenHeight, id, 2, new Runnable() {
			@Override
			public void run() {
				if (TotalMoneyActivity.scroll != null) {
					TotalMoneyActivity.scroll.reloadDataNoLoading(pg);
				}
			}
		});
	}
}
