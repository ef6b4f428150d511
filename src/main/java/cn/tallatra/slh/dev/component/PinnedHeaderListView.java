/*
 * A list that draws a floating header over its top rows, set by the adapter's state for the first
 * visible position. Layout pins the header at the top and checks it again. controlPinnedHeader
 * fills and places it on each scroll, and dispatchDraw draws it after the children so it sits on
 * top. The adapter must implement PinnedHeaderAdapter, or the cast in controlPinnedHeader fails.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 顶部悬浮分组标题的列表。adapter须实现PinnedHeaderAdapter，并在onScroll里调用controlPinnedHeader(firstVisibleItem)
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 0 不显示，1 显示在顶部，2 被下一组推上去 */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeader(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			// The header is not a child of the list, so it is measured here by hand to get the
			// size used in layout.
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			controlPinnedHeader(getFirstVisiblePosition());
		}
	}

	public void controlPinnedHeader(int position) {
		if (mHeaderView == null) {
			return;
		}
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int height = mHeaderView.getMeasuredHeight();
		int y = 0;
		switch (adapter.getPinnedHeaderState(position)) {
		case 0:
			mHeaderVisible = false;
			return;
		case 2:
			View first = getChildAt(0);
			// In state 2, when the first child's bottom is above the header's height, the header
			// moves up by the difference. For example, with height 40 and bottom 25, y is -15, so
			// the header spans -15 to 25. If bottom is at least the height, y stays 0.
			if (first != null && first.getBottom() < height) {
				y = first.getBottom() - height;
			}
			break;
		}
		// Alpha is always passed as 255 here. A state of 1, or any unknown value, falls through
		// with y at 0.
		adapter.configurePinnedHeader(mHeaderView, position, 255);
		// Layout runs only when the top really changes, which avoids repeated work while scrolling
		// inside one group.
		if (mHeaderView.getTop() != y) {
			mHeaderView.layout(0, y, mHeaderView.getMeasuredWidth(), y + height);
		}
		mHeaderVisible = true;
		// Requests a redraw so that dispatchDraw paints the header at its new place.
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible) {
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
