/*
 * Shows a web page in a WebView at the address held in the static url field, which init reads
 * once. JavaScript and zoom are turned on, and links keep loading in the same view. A chrome
 * client moves the progress bar, hides it at 100, and copies each page title into the title text.
 */
package cn.tallatra.slh.dev.activity.index;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;

@Inject(value = R.layout.a_ad_detail, back = true)
public class AdDetailActivity extends BaseActivity {

	@Inject(R.id.toWeb)
	private WebView wv_toWeb;
	@Inject(R.id.pb)
	private ProgressBar pb;
	@Inject(R.id.title)
	private TextView tv_title;
	
	/**
	 * Read only by init to choose the first page, so it must be assigned before this activity
	 * starts.
	 */
	public static String url;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void init() {
		wv_toWeb.getSettings().setJavaScriptEnabled(true);
		wv_toWeb.getSettings().setSupportZoom(true);
		wv_toWeb.getSettings().setBuiltInZoomControls(true);
		wv_toWeb.setWebChromeClient(new MyWebChromeClient());
		wv_toWeb.loadUrl(url);
		wv_toWeb.setWebViewClient(new WebViewClient(){  
			// Loading the link here and returning true keeps every followed link inside this
			// WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);  
				return true;  
			}  
		});  
	}
	
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			pb.setProgress(newProgress);
			if (newProgress == 100) {
				pb.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			tv_title.setText(title);
		}
	}
	
}
