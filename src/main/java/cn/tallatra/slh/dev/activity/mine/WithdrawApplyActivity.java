/*
 * Withdrawal request form. init shows the balance, hides the weixin option and loads a note text
 * from the server. Tapping a payment option sets type, highlights that option and shows only its
 * input rows. doSubmit checks the fields required for the current type, then the amount, then the
 * pay password, and sends one request carrying every field. A reply shows the returned message and
 * closes the screen.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.base.request.SimpleRequest;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_withdraw_apply, back = true)
public class WithdrawApplyActivity extends ClickActivity {
	@Inject(value = R.id.zhifubao, click = true)
	private FrameLayout fl_zhifubao;
	@Inject(value = R.id.weixin, click = true)
	private FrameLayout fl_weixin;
	@Inject(value = R.id.yinhang, click = true)
	private FrameLayout fl_yinhang;

	@Inject(value = R.id.submit, click = true)
	private Button btn_submit;
	/* 2 微信 1 支付宝 3 银行卡 */
	private int type;
	@Inject(R.id.zfblayout)
	private LinearLayout ll_zfblayout;
	@Inject(R.id.zhanghname_layout)
	private LinearLayout ll_zhanghname_layout;
	@Inject(R.id.kaihuplc_layout)
	private LinearLayout ll_kaihuplc_layout;
	@Inject(R.id.kaihubank_layout)
	private LinearLayout ll_kaihubank_layout;
	@Inject(R.id.bankzhangh_layout)
	private LinearLayout ll_bankzhangh_layout;

	@Inject(R.id.wxlayout)
	private LinearLayout ll_wxlayout;
	@Inject(R.id.zfb_check)
	private ImageView iv_zfb_check;
	@Inject(R.id.wx_check)
	private ImageView iv_wx_check;

	@Inject(R.id.yh_check)
	private ImageView iv_yh_check;

	@Inject(R.id.zfbaccount)
	private EditText et_zfbaccount;
	@Inject(R.id.bankzhangh)
	private EditText et_bankzhangh;
	@Inject(R.id.kaihuplc)
	private EditText et_kaihuplc;
	@Inject(R.id.zhanghname)
	private EditText et_zhanghname;
	@Inject(R.id.kaihubank)
	private EditText et_kaihubank;
	@Inject(R.id.wxaccount)
	private EditText et_wxaccount;
	@Inject(R.id.payPwd)
	private EditText et_payPwd;
	@Inject(R.id.money)
	private EditText et_money;

	@Inject(R.id.balance)
	private TextView tv_balance;

	@Inject(R.id.note)
	private TextView tv_note;

	public WithdrawApplyActivity() {
		// type defaults to 1, so doSubmit requires the aliPay field until another option is
		// tapped.
		type = 1;
	}

	@SuppressLint("UseSparseArrays")
	@Override
	protected void init() {
		// With fl_weixin gone it cannot be tapped, so the type 2 branch in onClick is unreachable
		// from this screen.
		fl_weixin.setVisibility(View.GONE);
		tv_balance.setText(StringUtil.toString(userInfo.balance));
		// The reply string is shown as is in tv_note.
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				tv_note.setText(obj);
			}
		});

		sr.request("orderDetailsApp/withdrawNote");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		case R.id.zhifubao:
			// Each case follows the same pattern: set type, highlight the chosen frame and show
			// its check mark, reset the other two frames, then show only the chosen method's
			// inputs. For type 1 that is zfblayout, for 2 it is wxlayout, and for 3 it is the four
			// bank rows.
			type = 1;
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_zfb_check.setVisibility(View.VISIBLE);
			fl_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_wx_check.setVisibility(View.GONE);
			fl_yinhang.setBackgroundResource(R.drawable.pay_btn);
			iv_yh_check.setVisibility(View.GONE);

			ll_zfblayout.setVisibility(View.VISIBLE);
			ll_wxlayout.setVisibility(View.GONE);
			ll_bankzhangh_layout.setVisibility(View.GONE);
			ll_kaihubank_layout.setVisibility(View.GONE);
			ll_kaihuplc_layout.setVisibility(View.GONE);
			ll_zhanghname_layout.setVisibility(View.GONE);
			break;

		case R.id.weixin:
			type = 2;
			fl_weixin.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_wx_check.setVisibility(View.VISIBLE);
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_zfb_check.setVisibility(View.GONE);
			fl_yinhang.setBackgroundResource(R.drawable.pay_btn);
			iv_yh_check.setVisibility(View.GONE);

			ll_wxlayout.setVisibility(View.VISIBLE);
			ll_zfblayout.setVisibility(View.GONE);
			ll_bankzhangh_layout.setVisibility(View.GONE);
			ll_kaihubank_layout.setVisibility(View.GONE);
			ll_kaihuplc_layout.setVisibility(View.GONE);
			ll_zhanghname_layout.setVisibility(View.GONE);
			break;

		case R.id.yinhang:
			type = 3;
			fl_yinhang.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_yh_check.setVisibility(View.VISIBLE);
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_zfb_check.setVisibility(View.GONE);
			fl_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_wx_check.setVisibility(View.GONE);

			ll_wxlayout.setVisibility(View.GONE);
			ll_zfblayout.setVisibility(View.GONE);
			ll_bankzhangh_layout.setVisibility(View.VISIBLE);
			ll_kaihubank_layout.setVisibility(View.VISIBLE);
			ll_kaihuplc_layout.setVisibility(View.VISIBLE);
			ll_zhanghname_layout.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void doSubmit() {

		// All eight inputs are read whatever the type, since every one is sent in the request
		// below.
		String aliPay = et_zfbaccount.getText().toString();
		String bankCard = et_bankzhangh.getText().toString();
		String bankAddress = et_kaihuplc.getText().toString();
		String bankAccount = et_zhanghname.getText().toString();
		String bankName = et_kaihubank.getText().toString();
		String weChat = et_wxaccount.getText().toString();
		String password = et_payPwd.getText().toString();
		String money = et_money.getText().toString();

		// The callback only runs on a reply; it shows the server's message and closes the form.
		SimpleRequest sr = new SimpleRequest(mContext, new BaseRequest.CallBack<String>() {
			@Override
			public void onCallBack(String obj) {
				toast(obj);
				finish();
			}
		});

		// Only the selected method's fields are checked. Bank fields are checked in the order
		// card, account name, bank name, address, and the first empty one shows its prompt and
		// stops.
		if (type == 1) {
			if (StringUtil.isEmpty(aliPay)) {
				toast("请输入支付宝账号");
				return;
			}
		} else if (type == 2) {
			if (StringUtil.isEmpty(weChat)) {
				toast("请输入微信号");
				return;
			}
		} else if (type == 3) {
			if (StringUtil.isEmpty(bankCard)) {
				toast("请输入银行账号");
				return;
			}
			if (StringUtil.isEmpty(bankAccount)) {
				toast("请输入账户名");
				return;
			}
			if (StringUtil.isEmpty(bankName)) {
				toast("请输入开户银行");
				return;
			}
			if (StringUtil.isEmpty(bankAddress)) {
				toast("请输入开户地点");
				return;
			}
		}
		// An empty amount and one that toInt does not turn into a value above zero (e.g. "0") both
		// show the same prompt. The pay password is only checked once the amount passes.
		if (StringUtil.isEmpty(money)) {
			toast("请输入提现金额");
		} else if (StringUtil.toInt(money) > 0) {
			if (StringUtil.isEmpty(password)) {
				toast("请输入支付密码");
				return;
			} else {
				// Fields of the methods that were not selected are still sent with whatever they
				// hold, empty or not. money goes as the raw typed string, not the parsed number.
				sr.request("orderDetailsApp/withdraw", "bankCard", bankCard, "bankAddress", bankAddress, "bankAccount",
						bankAccount, "password", password, "aliPay", aliPay, "bankName", bankName, "type", type, "money",
						money, "weChat", weChat);

			}
		} else {
			toast("请输入提现金额");
		}

	}
}
