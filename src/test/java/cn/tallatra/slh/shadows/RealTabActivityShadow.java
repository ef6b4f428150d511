package cn.tallatra.slh.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host configuration: replaces Robolectric's fake TabActivity shadow so the real framework code runs. */
@Implements(TabActivity.class)
public class RealTabActivityShadow extends RealActivityGroupShadow {
}
