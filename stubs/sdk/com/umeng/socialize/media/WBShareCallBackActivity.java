// Stand-in for UMeng's WBShareCallBackActivity: the Weibo share callback screen (nothing calls back here).
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
