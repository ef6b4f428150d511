package cn.tallatra.slh.dev.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.bean.IdNameBean;
import cn.tallatra.slh.dev.bean.StringListDto;
import cn.tallatra.slh.dev.request.CommentTagListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价：发单人评价跑腿员（type 1），跑腿员评价发单人见 ExpressCommentUtil（type 2）
 */
public class CommentUtil {
	public static Dialog mCommentDialog;

	/**
	 * 订单完成后评价跑腿员，成功后刷新订单详情
	 */
	public static void showComment(final OrderDetailActivity act, Context ctx, int screenHeight, long id) {
		showCommentDialog(ctx, screenHeight, id, 1, new Runnable() {
			@Override
			public void run() {
				act.init();
			}
		});
	}

	/**
	 * 评价对话框：标签（可多选）、星级 1~5、评价内容，提交到 commentApp/addComment
	 * @param type 1 发单人评价跑腿员，2 跑腿员评价发单人
	 * @param onSuccess 提交成功后执行
	 */
	static void showCommentDialog(final Context ctx, int screenHeight, final long id, final int type, final Runnable onSuccess) {
		mCommentDialog = new Dialog(ctx, R.style.CustomProgressDialog);
		mCommentDialog.setContentView(R.layout.comment_dialog);
		mCommentDialog.getWindow().setGravity(Gravity.BOTTOM);
		// 高度最多占屏幕的 2/3，内容多时在对话框内滚动
		mCommentDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight * 2 / 3);
		final LinearLayout ll_tag = (LinearLayout) mCommentDialog.findViewById(R.id.tag);
		final RatingBar rb_rank = (RatingBar) mCommentDialog.findViewById(R.id.pingf);
		final EditText et_content = (EditText) mCommentDialog.findViewById(R.id.dialog_content);
		final List<IdNameBean> tags = new ArrayList<IdNameBean>();
		CommentTagListRequest tr = new CommentTagListRequest(ctx, new BaseRequest.CallBack<StringListDto>() {
			@Override
			public void onCallBack(StringListDto obj) {
				int i = 0;
				for (String name : obj.getResult()) {
					IdNameBean bean = new IdNameBean();
					bean.setId(++i);
					bean.setName(name);
					tags.add(bean);
				}
				DecorateUtil.addCommonTagInfo(ctx, tags, ll_tag);
			}
		});
		if (type == 1) {
			tr.getUserCommentTagList();
		} else {
			tr.getExpressCommentTagList();
		}
		mCommentDialog.findViewById(R.id.dialog_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int rank = (int) rb_rank.getRating();
				if (rank < 1) {
					Toast.makeText(ctx, "请评分", Toast.LENGTH_LONG).show();
					return;
				}
				String tag = "";
				for (IdNameBean bean : tags) {
					if (bean.isCheck()) {
						tag += (tag.length() > 0 ? "," : "") + bean.getName();
					}
				}
				SimpleRequest sr = new SimpleRequest(ctx, new BaseRequest.CallBack<String>() {
					@Override
					public void onCallBack(String obj) {
						Toast.makeText(ctx, obj, Toast.LENGTH_LONG).show();
						hideDiag();
						onSuccess.run();
					}
				});
				sr.request("commentApp/addComment", "orderId", id, "type", type, "rank", rank, "tag", tag, "content", et_content.getText().toString());
			}
		});
		mCommentDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDiag();
			}
		});
		mCommentDialog.show();
	}

	public static void hideDiag() {
		if (mCommentDialog != null) {
			mCommentDialog.dismiss();
			mCommentDialog = null;
		}
	}
}
