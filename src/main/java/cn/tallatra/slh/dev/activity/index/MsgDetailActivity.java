/*
 * Shows one message fetched from the server by the static id and turns its fields into labels, an
 * action button and an optional in-page web view. init hides the web view and progress bar, then
 * starts the detail request; its callback stores the result in detail and fills the labels.
 * onClick ignores taps until detail is set, then routes by orderType, isPlane and type. Target
 * activities get their parameters through static fields that are set just before jump2Activity.
 */
package cn.tallatra.slh.dev.activity.index;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.express.OrderReceivingDetailActivity;
import cn.tallatra.slh.dev.activity.express.OrderReceivingHelpDetailActivity;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.bean.MsgDetailBean;
import cn.tallatra.slh.dev.request.MsgDetailRequest;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.dev.util.OrderPopWindowUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

@Inject(value = R.layout.a_msg_detail, back = true)
public class MsgDetailActivity extends ClickActivity {

	// 内容
	@Inject(R.id.content)
	private TextView tv_content;

	// 类型
	@Inject(R.id.type)
	private TextView tv_type;

	// 时间
	@Inject(R.id.time)
	private TextView tv_time;
	
	// 标题
	@Inject(R.id.title)
	private TextView tv_title;

	// 查看更多
	@Inject(R.id.look)
	private TextView tv_look;

	// 按钮
	@Inject(value = R.id.submit, click = true)
	private Button submit;

	// 详情容器
	@Inject(R.id.detail_container)
	private LinearLayout ll_detail_container;

	// 进入网页
	@Inject(value = R.id.go_webview, click = true)
	private LinearLayout ll_go_webview;
	
	@Inject(R.id.toWeb)
	private WebView wv_toWeb;
	
	@Inject(R.id.pb)
	private ProgressBar pb;
	
	
	/**
	 * Static, so it is not passed in an Intent: the caller must set it before this activity
	 * starts, and init reads it once.
	 */
	public static long id;

	private MsgDetailBean detail;
	public static TabHost mTabHost;
	public static MainTabActivity mainTab;

	

	@Override
	protected void init() {
		// Starts in text mode; the web view and progress bar stay hidden until go_webview is
		// tapped for link type 2 or 3.
		ll_detail_container.setVisibility(View.VISIBLE);
		wv_toWeb.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
		
		MsgDetailRequest mr = new MsgDetailRequest(mContext, new BaseRequest.CallBack<MsgDetailBean>() {
			@Override
			public void onCallBack(MsgDetailBean obj) {
				// Kept for onClick, which returns early until this callback has run.
				detail = obj;
				tv_time.setText(obj.getTime());
				// orderType 0 means there is no action, so the button is hidden; any other value
				// shows it.
				if (obj.getOrderType() == 0) {
					submit.setVisibility(View.GONE);
				} else {
					submit.setVisibility(View.VISIBLE);
				}

				// Types 1 and 2 get their own labels; every other value, including the 3, 4 and 6
				// that onClick checks, falls through to the third label.
				if (obj.getType() == 1) {
					tv_type.setText("通知");
				} else if (obj.getType() == 2) {
					tv_type.setText("推广");
				} else {
					tv_type.setText("抢单");
				}
				
				// The same link-type check guards go_webview in onClick; tv_look is only ever made
				// visible here and is never hidden again.
				if (detail.getLinkType() == 2 || detail.getLinkType() == 3) {
					tv_look.setVisibility(View.VISIBLE);
				}

				tv_content.setText(obj.getContent());
			}

		});

		// The request is asynchronous, so the views stay empty until the callback fills them.
		mr.getDetail(id);

	}

	@Override
	public void onClick(View v) {
		if (detail == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.submit:
			// isPlane is written only for 1 or 2; any other value leaves the static flag as an
			// earlier screen left it.
			if (detail.getOrderType() == 1) {
				if(detail.getIsPlane() == 1){
					OrderDetailActivity.isPlane = true;
				}else if(detail.getIsPlane() == 2){
					OrderDetailActivity.isPlane = false;
				}
				OrderDetailActivity.id = detail.getOrderId();
				OrderDetailActivity.isSearch = false;
				OrderDetailActivity.isSuccess = false;
				jump2Activity(OrderDetailActivity.class);

			} else {
				// For order types other than 1, a type-1 user gets only the confirmation dialog;
				// confirming opens MainTabActivity on tab "1", and the type-based routing below is
				// skipped.
				if (userInfo.type == 1) {
					new SweetAlertDialog(MsgDetailActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("温馨提示").setContentText("需要成为跑腿员才能接单，是否继续").setCancelText("取消").setConfirmText("继续")
							.showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sDialog) {
									sDialog.dismiss();
									Tab2Activity.tabType = 1;
									MainTabActivity.tabId = "1";
									MainTabActivity.isPushOrder = 0;
									Intent intent = new Intent(mContext, MainTabActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							}).show();
				} else if (detail.getOrderType() == 2) {
					if (detail.getType() == 3) {
						OrderReceivingDetailActivity.id = detail.getOrderId();
						OrderReceivingDetailActivity.type = 1;
						jump2Activity(OrderReceivingDetailActivity.class);
					} else if (detail.getType() == 6) {
						OrderReceivingDetailActivity.id = detail.getOrderId();
						OrderReceivingDetailActivity.type = 2;
						jump2Activity(OrderReceivingDetailActivity.class);
					} else if (detail.getType() == 4) {
						OrderReceivingHelpDetailActivity.id = detail.getOrderId();
						OrderReceivingHelpDetailActivity.type = 3;
						jump2Activity(OrderReceivingHelpDetailActivity.class);
					}
				} else if (detail.getOrderType() == 3) {
					// Order type 3 shows a popup over this screen instead of starting an activity.
					OrderPopWindowUtil.getInstance().showOrderPopWindow(MsgDetailActivity.this);

				}

			}
			break;
			
		case R.id.go_webview:
			// For other link types the tap is ignored and the text panel stays.
			if (detail.getLinkType() == 2 || detail.getLinkType() == 3) {
				ll_detail_container.setVisibility(View.GONE);
				wv_toWeb.setVisibility(View.VISIBLE);
				pb.setVisibility(View.VISIBLE);
				
				toWeb();
			}
			break;
			
		default:
			break;
		}

	}
	
	
	/**
	 * Enables zoom, attaches the progress and title client, and loads detail's URL. The
	 * WebViewClient reloads each followed link in this same WebView and returns true, so
	 * navigation stays inside the page area.
	 */
	private void toWeb(){
		WebSettings settings = wv_toWeb.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		
		
		wv_toWeb.setWebChromeClient(new MyWebChromeClient());

		wv_toWeb.loadUrl(detail.getUrl());
		wv_toWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		

	}
	
	
	/**
	 * Drives pb from the page's load progress and hides it at 100; the page title replaces the
	 * message title in tv_title.
	 */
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
