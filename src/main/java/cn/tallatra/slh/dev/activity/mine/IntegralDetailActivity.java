/*
 * Shows a points history with three filter tabs over a single SwipeMenuListView. Each tab click
 * restyles the three buttons and stores the tab's type. It then builds a fresh
 * SwipeMenuScrollContainer for the list and registers this activity as its ScrollListener.
 * scrollGetRequestParam, the listener callback, supplies the request parameters, which carry the
 * current type and the orderDetailsApp/scoreList url. The three containers are static fields, at
 * most one of them is non-null after any tab switch, and onDestroy clears all three.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.adapter.IntegralDetailAdapter;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_budget_detail, back = true)
public class IntegralDetailActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {

	@Inject(value = R.id.listView)
	private SwipeMenuListView listView;

	@Inject(R.id.title)
	private TextView tv_title;
	

	@Inject(value = R.id.all, click = true)
	private Button btn_all;

	@Inject(value = R.id.income, click = true)
	private Button btn_income;

	@Inject(value = R.id.expend, click = true)
	private Button btn_expend;
	

	/**
	 * These are static, so they outlive this instance. Each init method assigns one of them and
	 * nulls the other two.
	 */
	public static SwipeMenuScrollContainer allScroll;
	public static SwipeMenuScrollContainer incomeScroll;
	public static SwipeMenuScrollContainer expendScroll;
	/**
	 * Sent as the type parameter: tab 1 gives 0, tab 2 gives 1 and tab 3 gives 2.
	 */
	private int type;

	@Override
	protected void init() {
		tv_title.setText("积分明细");
		changeMunePosition(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all:
			changeMunePosition(1);
			break;

		case R.id.income:
			changeMunePosition(2);
			break;
			
		case R.id.expend:
			changeMunePosition(3);
			break;
		}

	}

	/**
	 * tab is 1, 2 or 3, and any other value changes nothing. type is written before the init call,
	 * so any parameter lookup made while the new container loads already sees the chosen tab.
	 */
	private void changeMunePosition(int tab) {
		if (tab == 1) {
			type=0;
			btn_all.setBackgroundResource(R.drawable.evaluation_btn_checked);
			btn_all.setTextColor(Color.rgb(253, 123, 36));
			btn_income.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_income.setTextColor(Color.rgb(114, 114, 114));
			btn_expend.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_expend.setTextColor(Color.rgb(114, 114, 114));
			initAll();
		} else if (tab == 2) {
			type=1;
			btn_all.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_all.setTextColor(Color.rgb(114, 114, 114));
			btn_income.setBackgroundResource(R.drawable.evaluation_btn_checked);
			btn_income.setTextColor(Color.rgb(253, 123, 36));
			btn_expend.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_expend.setTextColor(Color.rgb(114, 114, 114));
			initIncome();
		} else if (tab == 3) {
			type=2;
			btn_all.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_all.setTextColor(Color.rgb(114, 114, 114));
			btn_income.setBackgroundResource(R.drawable.evaluation_btn_three);
			btn_income.setTextColor(Color.rgb(114, 114, 114));
			btn_expend.setBackgroundResource(R.drawable.evaluation_btn_checked);
			btn_expend.setTextColor(Color.rgb(253, 123, 36));
			initExpend();
		}
	}
	
	/**
	 * 全部
	 */
	private void initAll() {
		// A new container replaces the previous one on the same listView, so each tab switch
		// starts with reloadData instead of reusing the earlier list state.
		allScroll = new SwipeMenuScrollContainer(this, IntegralDetailAdapter.class, listView);
		incomeScroll = null;
		expendScroll = null;
		allScroll.addScrollListener(this);
		allScroll.reloadData();
	}

	/**
	 * 收入
	 */
	private void initIncome() {
		incomeScroll = new SwipeMenuScrollContainer(this, IntegralDetailAdapter.class, listView);
		allScroll = null;
		expendScroll = null;
		incomeScroll.addScrollListener(this);
		incomeScroll.reloadData();
	}

	/**
	 * 支出
	 */
	private void initExpend() {
		expendScroll = new SwipeMenuScrollContainer(this, IntegralDetailAdapter.class, listView);
		allScroll = null;
		incomeScroll = null;
		expendScroll.addScrollListener(this);
		expendScroll.reloadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so that the static fields no longer point at containers built with this
		// activity.
		allScroll = null;
		incomeScroll = null;
		expendScroll = null;
	}
	


	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		// A new map is built on each call; with the income tab selected it holds type=1 and
		// url=orderDetailsApp/scoreList.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("type",type);
		param.put("url", "orderDetailsApp/scoreList");
		return param;
	}
}
