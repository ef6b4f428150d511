package cn.tallatra.slh;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 用于微博的回调
 */
public class WBShareActivity extends WBShareCallBackActivity {
	
}
