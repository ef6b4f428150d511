/*
 * Collects free-text feedback and posts it through SimpleRequest to adviceApp/commitAdvice under
 * the adviceContent key. The screen closes after the server replies.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.util.CommonUtil;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_feed_back, back = true)
public class FeedBackActivity extends ClickActivity {
	@Inject(value = R.id.feedback)
	private EditText et_feedback;

	@Inject(value = R.id.submit, click = true)
	private Button btn_submit;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		}

	}

	private void doSubmit() {
		String feedback = et_feedback.getText().toString();
		// Rejects both empty and whitespace-only input, e.g. "   " trims to empty; the text that
		// is sent is the untrimmed original.
		if (StringUtil.isEmpty(feedback) || StringUtil.isEmpty(feedback.trim())) {
			toast("请输入反馈意见");
			return;
		}

		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				// The server's reply string is shown as a toast, and then the screen finishes.
				toast(obj);
				finish();
			}
		});
		sr.request("adviceApp/commitAdvice", "adviceContent", feedback);
	}

	@Override
	protected void init() {
		// Opens the soft keyboard on the feedback field as soon as the screen initialises.
		CommonUtil.showKeyboard(et_feedback);
	}
}
