/*
 * Lists the user's created orders through a SwipeMenuScrollContainer, which this activity feeds
 * with request parameters as its ScrollListener. init builds the container, registers the listener
 * and does the first load. onResume then reloads currentPage on every return. The nav_left button
 * and the back key both leave by opening MainTabActivity with tabId "2" and isPushOrder 0, then
 * finishing.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.activity.login.LoginActivity;
import cn.tallatra.slh.dev.adapter.OrderAdapter;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.dev.tab.MainTabActivity;

import java.util.HashMap;
import java.util.Map;

@Inject(R.layout.a_order)
public class MyOrderActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {
	public static SwipeMenuScrollContainer scroll;
	@Inject(R.id.list_view)
	public static SwipeMenuListView listView;
	@Inject(value = R.id.nav_left, click = true)
	private LinearLayout ll_nav_left;
	public static int currentPage;

	@Override
	protected void init() {
		scroll = new SwipeMenuScrollContainer(MyOrderActivity.this, OrderAdapter.class, listView);
		scroll.addScrollListener(this);
		scroll.reloadData();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// scroll is static and null until an init has run, so this check skips the reload before
		// the first setup.
		if (scroll != null) {
			scroll.reloadDataNoLoading(currentPage);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			MainTabActivity.tabId = "2";
			MainTabActivity.isPushOrder = 0;
			jump2Activity(MainTabActivity.class);
			finish();
			break;
		case R.id.login:
			jump2Activity(LoginActivity.class);
			break;
		}
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("url", "orderDetailsApp/myCreateOrder");
		return param;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_DOWN is the only action below ACTION_UP, so the jump fires once per press and the
		// event is consumed. Other keys and actions go to the default handling.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() < KeyEvent.ACTION_UP) {
			MainTabActivity.tabId = "2";
			MainTabActivity.isPushOrder = 0;
			jump2Activity(MainTabActivity.class);
			finish();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
}
