package cn.tallatra.slh.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host configuration: replaces Robolectric's fake TabHost shadow so the real framework code runs. */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
}
