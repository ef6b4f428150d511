/*
 * Shows the recharged amount from the static money field with a yuan sign, and closes the payment
 * flow when the user confirms.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;

import java.util.LinkedList;

@Inject(value = R.layout.a_pay_success, back = true)
public class PaySuccessActivity extends ClickActivity{
	public static String money;
	@Inject(R.id.money)
	private TextView tv_money;
	@Inject(value = R.id.confirm, click = true)
	private Button btn_confirm;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			doConfirm();
			break;
		}
	}

	private void doConfirm() {
		// Finishes every activity in payAct, including this one, which init added, so PayActivity
		// and this screen close together.
		for (Activity act : ApplyActivityContainer.payAct) {
			act.finish();
		}
	}

	@Override
	protected void init() {
		if (ApplyActivityContainer.payAct == null) {
			ApplyActivityContainer.payAct = new LinkedList<Activity>();
		}
		ApplyActivityContainer.payAct.add(this);
		tv_money.setText("￥"+money);
	}

}
