/*
 * Shows a courier's evaluations in a swipe-menu list, reusing the evaluation layout with its tabs
 * hidden. init binds a SwipeMenuScrollContainer to the list, registers this activity as its scroll
 * listener and triggers the first load. The container gets its request map from
 * scrollGetRequestParam, so courierId must be set before the activity starts.
 */
package cn.tallatra.slh.dev.activity.order.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.BaseActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.adapter.MyEvaluationAdapter;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

@Inject(back = true, value = R.layout.a_my_evaluation)
public class CourierEvaluationActivity extends BaseActivity implements
		SwipeMenuScrollContainer.ScrollListener {

	// 控件
	@Inject(R.id.title)
	private TextView tv_title;
	@Inject(R.id.tab_container)
	private LinearLayout ll_tab_container;
	@Inject(R.id.list_view)
	private SwipeMenuListView listView;

	// 滚动容器
	public static SwipeMenuScrollContainer receiveScroll;
	/**
	 * Static and read each time request parameters are built, so callers assign it before
	 * launching this screen.
	 */
	public static long courierId;

	@Override
	protected void init() {
		tv_title.setText("Ta的评价");

		// 隐藏tab
		ll_tab_container.setVisibility(View.GONE);

		receiveScroll = new SwipeMenuScrollContainer(this,
				MyEvaluationAdapter.class, listView);
		receiveScroll.addScrollListener(this);
		receiveScroll.reloadData();
	}

	@Override
	protected void onDestroy() {
		// Clearing the static reference keeps it from holding the destroyed activity and its
		// views.
		receiveScroll = null;
		super.onDestroy();
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(
			SwipeMenuListView listView) {
		Map<String, Object> param = new HashMap<>();
		param.put("id", courierId);
		// The type value is fixed and sent with every request alongside the courier id.
		param.put("type", 2);
		param.put("url", "commentApp/myComment");
		return param;
	}

}
