/*
 * A ViewPager whose touch interception logs IllegalArgumentException and
 * ArrayIndexOutOfBoundsException from the base pager and does not rethrow them.
 */
package cn.tallatra.slh.dev.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CustomImagePager
  extends ViewPager {
  private static final String TAG = "CustomImagePager";

  public CustomImagePager(Context context) {
    super(context);
  }

  public CustomImagePager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Stays false when the base call throws, so that event is not intercepted and is passed on to
    // the child views.
    boolean flag = false;
    try {
      flag = super.onInterceptTouchEvent(ev);
    } catch (IllegalArgumentException e) {
      Log.e(TAG, e.toString());
    } catch (ArrayIndexOutOfBoundsException e) {
      Log.e(TAG, e.toString());
    }
    return flag;
  }
}
