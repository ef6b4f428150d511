/*
 * Entry screen whose tiles open the order, help and sharing screens. Every tile except order
 * search first checks userInfo.loginKey, and an empty key opens LoginActivity instead. init
 * registers this instance in three static ApplyActivityContainer lists, creating each list on
 * first use. get_order uses the static mTabHost and mainTab to switch the main tabs to tab 1 and
 * then closes this screen.
 */
package cn.tallatra.slh.dev.activity.index.paotui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.dev.activity.login.LoginActivity;
import cn.tallatra.slh.dev.activity.order.OrderSearchActivity;
import cn.tallatra.slh.dev.activity.order.paotui.HelpActivity;
import cn.tallatra.slh.dev.activity.order.paotui.IssuingActivity;
import cn.tallatra.slh.dev.activity.order.paotui.NationalExpressActivity;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.tab.MainTabActivity;
import cn.tallatra.slh.util.StringUtil;

import java.util.LinkedList;

@Inject(value = R.layout.a_paotui, back = true)
public class PaoTuiActivity extends ClickActivity {

	@Inject(value = R.id.nationalExpress_container, click = true)
	private LinearLayout ll_nationalExpress_container;
	@Inject(value = R.id.quSong_container, click = true)
	private LinearLayout ll_quSong_container;
	@Inject(value = R.id.help_container, click = true)
	private LinearLayout ll_help_container;
	@Inject(value = R.id.shaiYiShai_container, click = true)
	private LinearLayout ll_shaiYiShai_container;
	@Inject(value = R.id.get_order, click = true)
	private ImageView iv_get_order;
	@Inject(value = R.id.orderSearch, click = true)
	private TextView tv_orderSearch;

	/**
	 * Code outside this class must set both before get_order is tapped, because onClick uses them
	 * without a null check.
	 */
	public static TabHost mTabHost;
	public static MainTabActivity mainTab;

	@Override
	protected void init() {
		// The lists are static and created lazily; each init appends this instance again, so every
		// created instance gets its own entry.
		if (ApplyActivityContainer.cityAct == null) {
			ApplyActivityContainer.cityAct = new LinkedList<>();
		}
		ApplyActivityContainer.cityAct.add(this);

		if (ApplyActivityContainer.countryAct == null) {
			ApplyActivityContainer.countryAct = new LinkedList<>();
		}
		ApplyActivityContainer.countryAct.add(this);

		if (ApplyActivityContainer.helpAct == null) {
			ApplyActivityContainer.helpAct = new LinkedList<>();
		}
		ApplyActivityContainer.helpAct.add(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nationalExpress_container:
			if (StringUtil.isEmpty(userInfo.loginKey)) {
				jump2Activity(LoginActivity.class);
			} else {
				jump2Activity(NationalExpressActivity.class);
			}

			break;
		case R.id.quSong_container:
			if (StringUtil.isEmpty(userInfo.loginKey)) {
				jump2Activity(LoginActivity.class);
			} else {
				// The static flag is cleared before each jump so that a value left by an earlier
				// caller does not carry over.
				IssuingActivity.isRepost = false;
				jump2Activity(IssuingActivity.class);
			}
			break;
		case R.id.help_container:
			if (StringUtil.isEmpty(userInfo.loginKey)) {
				jump2Activity(LoginActivity.class);
			} else {
				// Both static flags are reset for the same reason before HelpActivity opens.
				HelpActivity.isShaiYiShai = false;
				HelpActivity.isRepost = false;
				jump2Activity(HelpActivity.class);
			}

			break;
		case R.id.orderSearch:
			// The only entry that works without a login.
			jump2Activity(OrderSearchActivity.class);
			break;

		case R.id.shaiYiShai_container:
			if (StringUtil.isEmpty(userInfo.loginKey)) {
				jump2Activity(LoginActivity.class);
			} else {
				jump2Activity(ShaiYiShaiActivity.class);
			}
			break;
		case R.id.get_order:
			if (StringUtil.isEmpty(userInfo.loginKey)) {
				jump2Activity(LoginActivity.class);
			} else {
				// Moves both the TabHost and the main tab to index "1", then finishes so that the
				// tab becomes visible.
				mTabHost.setCurrentTab(1);
				mainTab.changeTab("1");
				finish();
			}
			break;
		default:
			break;
		}
	}

}
