package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换状态并通知OnChangeListener；setCurrentState只设状态不通知。开为绿色，关为灰色
 */
public class SwitchButton extends View {

	public interface OnChangeListener {
		void onChange(SwitchButton sb, boolean state);
	}

	private boolean mState;
	private OnChangeListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setCurrentState(boolean state) {
		mState = state;
		invalidate();
	}

	public void setOnChangeListener(OnChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean performClick() {
		mState = !mState;
		invalidate();
		if (mListener != null) {
			mListener.onChange(this, mState);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		mPaint.setColor(mState ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
		canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mState ? w - r : r, r, r - 2, mPaint);
	}
}
