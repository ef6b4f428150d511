/*
 * Lists the user's evaluations under two tabs that share a single SwipeMenuListView. A tab click
 * restyles both buttons, sets type and creates a new SwipeMenuScrollContainer with this activity
 * as its ScrollListener. It also nulls the other tab's static container. scrollGetRequestParam
 * supplies the parameters for commentApp/myComment, which are the user's uid and the current type.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.adapter.MyEvaluationAdapter;
import cn.tallatra.slh.dev.component.SwipeMenuListView;
import cn.tallatra.slh.dev.component.SwipeMenuScrollContainer;

import java.util.HashMap;
import java.util.Map;

@Inject(value = R.layout.a_my_evaluation, back = true)
public class MyEvaluationActivity extends ClickActivity implements SwipeMenuScrollContainer.ScrollListener {

	@Inject(value = R.id.list_view)
	private SwipeMenuListView listView;

	@Inject(value = R.id.send_evaluation, click = true)
	private Button btn_send_evaluation;

	@Inject(value = R.id.receive_evaluation, click = true)
	private Button btn_receive_evaluation;

	/**
	 * Static fields; after any tab switch at most one is non-null, because each init method
	 * assigns its own field and nulls the other.
	 */
	public static SwipeMenuScrollContainer sendScroll;
	public static SwipeMenuScrollContainer receiveScroll;
	/**
	 * Equals the tab number, 1 or 2, and starts at 1 to match the tab that init selects.
	 */
	private int type=1;

	@Override
	protected void init() {
		changeMunePosition(1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_evaluation:
			changeMunePosition(1);
			break;

		case R.id.receive_evaluation:
			changeMunePosition(2);
			break;
		}

	}

	/**
	 * Values other than 1 or 2 leave the buttons and the list unchanged. type is set before the
	 * container is built, so any parameter lookup made during loading already sees the new tab.
	 */
	private void changeMunePosition(int tab) {
		if (tab == 1) {
			type=1;
			btn_send_evaluation.setBackgroundResource(R.drawable.evaluation_btn_checked);
			btn_send_evaluation.setTextColor(Color.rgb(253, 123, 36));
			btn_receive_evaluation.setBackgroundResource(R.drawable.evaluation_btn);
			btn_receive_evaluation.setTextColor(Color.rgb(114, 114, 114));
			initSendEvaluation();
		} else if (tab == 2) {
			type=2;
			btn_send_evaluation.setBackgroundResource(R.drawable.evaluation_btn);
			btn_send_evaluation.setTextColor(Color.rgb(114, 114, 114));
			btn_receive_evaluation.setBackgroundResource(R.drawable.evaluation_btn_checked);
			btn_receive_evaluation.setTextColor(Color.rgb(253, 123, 36));
			initReceiveEvaluation();
		}
	}

	private void initSendEvaluation() {
		sendScroll = new SwipeMenuScrollContainer(this, MyEvaluationAdapter.class, listView);
		receiveScroll = null;
		sendScroll.addScrollListener(this);
		sendScroll.reloadData();
	}

	private void initReceiveEvaluation() {
		receiveScroll = new SwipeMenuScrollContainer(this, MyEvaluationAdapter.class, listView);
		sendScroll = null;
		receiveScroll.addScrollListener(this);
		receiveScroll.reloadData();
	}

	@Override
	public Map<String, Object> scrollGetRequestParam(SwipeMenuListView listView) {
		// userInfo.uid comes from the base class; with the second tab selected, the map holds id,
		// type=2 and the url.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("id", userInfo.uid);
		param.put("type",type);
		param.put("url", "commentApp/myComment");
		return param;
	}
}
