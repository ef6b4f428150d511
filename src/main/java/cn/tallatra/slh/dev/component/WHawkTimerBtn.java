package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 获取验证码按钮：startDown()后禁用60秒并显示剩余秒数，结束后恢复原文字并可再点
 */
public class WHawkTimerBtn extends Button {
	private CharSequence mLabel;
	private int mLeft;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			if (mLeft > 0) {
				setText(mLeft + "秒后重发");
				mLeft--;
				postDelayed(this, 1000);
			} else {
				setText(mLabel);
				setEnabled(true);
			}
		}
	};

	public WHawkTimerBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startDown() {
		mLabel = getText();
		mLeft = 60;
		setEnabled(false);
		mTick.run();
	}
}
