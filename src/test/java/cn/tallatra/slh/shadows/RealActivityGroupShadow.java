package cn.tallatra.slh.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host configuration: replaces Robolectric's fake ActivityGroup shadow so the real framework code runs. */
@Implements(ActivityGroup.class)
public class RealActivityGroupShadow extends ShadowActivity {
}
