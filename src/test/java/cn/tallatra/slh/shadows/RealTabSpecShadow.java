package cn.tallatra.slh.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration: replaces Robolectric's fake TabSpec shadow so the real framework code runs. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpecShadow {
}
