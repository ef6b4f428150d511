/*
 * A vertical strip of letters in equal slots. A touch maps the finger's Y to a slot and reports
 * that letter with a touched flag, and the strip is tinted while held. initData replaces the
 * letters and redraws. The listener must be set before the first touch.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条，触摸时把手指下的字母报告给OnTouchLetterChangeListenner（抬起时isTouched为false）
 */
public class SlideBar extends View {

	public interface OnTouchLetterChangeListenner {
		void onTouchLetterChange(boolean isTouched, String s);
	}

	private String[] mLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".split("");
	private OnTouchLetterChangeListenner mListenner;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean mTouched;

	public SlideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(Color.parseColor("#666666"));
	}

	public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listenner) {
		mListenner = listenner;
	}

	public void initData(String[] letters) {
		mLetters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTouched) {
			canvas.drawColor(Color.parseColor("#33000000"));
		}
		// Each letter gets an equal slot; its text size is 80% of the smaller of slot height and
		// view width.
		float h = getHeight() / (float) mLetters.length;
		mPaint.setTextSize(Math.min(h, getWidth()) * 0.8f);
		for (int i = 0; i < mLetters.length; i++) {
			// The baseline sits half a text size below the slot's middle. For example, with h 20
			// and text size 16, letter 1 gets a baseline of 20 + 18 = 38.
			canvas.drawText(mLetters[i], getWidth() / 2f, h * i + (h + mPaint.getTextSize()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// For example, with 20 letters, height 400 and y 95, 95 / 400 × 20 = 4.75, which truncates
		// to 4. The clamp below keeps drags above or below the strip on the first or last letter.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		index = Math.max(0, Math.min(mLetters.length - 1, index));
		// UP and CANCEL end the touch, so the listener receives false and the tint clears.
		// Returning true keeps the rest of the gesture coming here.
		mTouched = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
		mListenner.onTouchLetterChange(mTouched, mLetters[index]);
		invalidate();
		return true;
	}
}
