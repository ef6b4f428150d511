/*
 * Robolectric shadow, applied from API 34 up, that answers false for every context and intent, so
 * callers always treat an intent as an ordinary activity intent and never take the sandbox path.
 */
package cn.tallatra.slh.shadows;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Host configuration: the real LocalActivityManager asks the SDK sandbox, which the host has not. */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false, minSdk = 34)
public class NoSdkSandboxShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
