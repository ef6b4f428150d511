/*
 * Shows today's order count and money total and a paged order-history list loaded through
 * SwipeMenuScrollContainer. The activity adds itself to ApplyActivityContainer.expressAct. The
 * nav-left button and the hardware back key both set Tab2Activity.tabType to 1 and finish every
 * activity in that list, which closes the whole express flow at once.
 */
package cn.tallatra.slh.dev.activity.express;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.adapter.TotalMoneyAdapter;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.TodayMoneyBean;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;
import cn.tallatra.slh.dev.request.TodayMoneyRequest;
import cn.tallatra.slh.dev.tab.Tab2Activity;
import cn.tallatra.slh.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

@Inject(back = true, value = R.layout.a_total_money)
public class TotalMoneyActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener{
	/**
	 * Static so other code can reach the list container; it is replaced each time init runs.
	 */
	public static SwipeMenuScrollContainer scroll;
	@Inject(R.id.listView)
	private SwipeMenuListView listView;
	private int currentPage;
	@Inject(R.id.totalMoney)
	private TextView tv_totalMoney;
	@Inject(R.id.total)
	private TextView tv_total;
	
	@Override
	public void init() {
		if (ApplyActivityContainer.expressAct == null) {
			ApplyActivityContainer.expressAct = new LinkedList<Activity>();
		}
		ApplyActivityContainer.expressAct.add(this);
		//当日账单
		TodayMoneyRequest tmp = new TodayMoneyRequest(mContext, new BaseRequest.CallBack<TodayMoneyBean>() {

			@Override
			public void onCallBack(TodayMoneyBean obj) {
				tv_total.setText(StringUtil.toString(obj.getTotalOrder()));
				tv_totalMoney.setText(StringUtil.toString(obj.getTotalMoney()));
			}
		});
		tmp.getTodayMoney();
		//账单
		scroll = new SwipeMenuScrollContainer(this, TotalMoneyAdapter.class,listView);
		scroll.addScrollListener(this);
		scroll.reloadData();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nav_left:
			Tab2Activity.tabType = 1;
			// Finishes every registered express activity, this one included, instead of going back
			// only one screen.
			for (Activity act : ApplyActivityContainer.expressAct) {
				act.finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the current page without a loading indicator when the screen returns to the
		// foreground.
		if (null != scroll) {
			scroll.reloadDataNoLoading(currentPage);
		}
	}
	@Override
	public Map<String, Object> scrollGetRequestParam (SwipeMenuListView listView) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Only the endpoint is supplied; paging parameters are left to the container.
		param.put("url", "orderDetailsApp/orderHistory");
		return param;
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_DOWN is 0 and ACTION_UP is 1, so only the key-down press is handled; returning
        // true consumes it and skips the default back behaviour.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() < KeyEvent.ACTION_UP) {
        	Tab2Activity.tabType = 1;
        	for (Activity act : ApplyActivityContainer.expressAct) {
    			act.finish();
    		}
        	return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
