/*
 * An ImageView whose picture is clipped to the circle inscribed in its bounds.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片裁成内切圆
 */
public class RoundImageView extends ImageView {
	private Path mPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The radius is half the shorter side. A 200×100 view gives a circle of radius 50 centred
		// at (100, 50), which cuts off the left and right of the image.
		mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip limited to this drawing, so later drawing on the same
		// canvas is not clipped.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
