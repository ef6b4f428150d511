/*
 * Entry page with two choices: placing a new national express order or searching express parcels.
 * On start it adds itself to a shared activity list that is created on first use.
 */
package cn.tallatra.slh.dev.activity.order.paotui;

import android.view.View;
import android.widget.LinearLayout;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.activity.order.ExpressSearchActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;

import java.util.LinkedList;

@Inject(value = R.layout.a_national_express, back = true)
public class NationalExpressActivity extends ClickActivity {

	@Inject(value = R.id.express_order, click = true)
	private LinearLayout ll_express_order;
	@Inject(value = R.id.express_search, click = true)
	private LinearLayout ll_express_search;
	@Override
	protected void init() {
		if (ApplyActivityContainer.countryAct == null) {
			ApplyActivityContainer.countryAct = new LinkedList<>();
		}
		// 当前页面加入集合容器内
		ApplyActivityContainer.countryAct.add(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.express_order:

				// Cleared so the order page opens as a fresh order rather than a repost.
				NationalExpressOrderActivity.isRepost=false;
				jump2Activity(NationalExpressOrderActivity.class);

				break;

			case R.id.express_search:

				jump2Activity(ExpressSearchActivity.class);

				break;

			default:
				break;
		}

	}

}
