/*
 * Tops up the user's balance. The user picks a channel, enters a whole amount and confirms, and a
 * RechargeRequest returns a PayBean that drives the chosen channel. type records the channel (1
 * zhifubao, 2 weixin, 3 yinlian) and is read again when the server replies. Each PayActivity and
 * PaySuccessActivity adds itself to ApplyActivityContainer.payAct, so a failure or the success
 * screen's confirm can finish the whole chain at once. moneyResult carries the replied amount into
 * PaySuccessActivity.money before each jump there.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.apply.ApplyActivityContainer;
import cn.tallatra.slh.dev.bean.PayBean;
import cn.tallatra.slh.dev.request.RechargeRequest;
import cn.tallatra.slh.dev.util.alipay.PayUtil;
import cn.tallatra.slh.util.StringUtil;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.unionpay.UPPayAssistEx;

import java.util.LinkedList;

@Inject(value = R.layout.a_pay, click = true, back = true)
public class PayActivity extends ClickActivity {

	@Inject(R.id.yue)
	private TextView tv_yue;
	@Inject(value = R.id.zhifubao, click = true)
	private FrameLayout fl_zhifubao;
	@Inject(R.id.zfb_check)
	private ImageView iv_zfb_check;
	@Inject(value = R.id.weixin, click = true)
	private FrameLayout fl_weixin;
	@Inject(R.id.wx_check)
	private ImageView iv_wx_check;
	@Inject(value = R.id.yinlian, click = true)
	private FrameLayout fl_yinlian;
	@Inject(R.id.yl_check)
	private ImageView iv_yl_check;
	@Inject(R.id.money)
	private EditText et_money;
	@Inject(value = R.id.confirm, click = true)
	private Button btn_confirm;

	/**
	 * Starts at 1, so confirming without tapping a channel takes the zhifubao path.
	 */
	private int type = 1;

	@Override
	public void onClick(View v) {
		// Each channel case sets type, gives the tapped frame the checked background and check
		// mark, and resets the other two, so exactly one channel looks selected.
		switch (v.getId()) {
		case R.id.zhifubao:
			type = 1;
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_zfb_check.setVisibility(View.VISIBLE);
			fl_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_wx_check.setVisibility(View.GONE);
			fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
			iv_yl_check.setVisibility(View.GONE);
			break;
		case R.id.yinlian:
			type = 3;
			fl_yinlian.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_yl_check.setVisibility(View.VISIBLE);
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_zfb_check.setVisibility(View.GONE);
			fl_weixin.setBackgroundResource(R.drawable.pay_btn);
			iv_wx_check.setVisibility(View.GONE);
			break;
		case R.id.weixin:
			type = 2;
			fl_weixin.setBackgroundResource(R.drawable.pay_btn_checked);
			iv_wx_check.setVisibility(View.VISIBLE);
			fl_zhifubao.setBackgroundResource(R.drawable.pay_btn);
			iv_zfb_check.setVisibility(View.GONE);
			fl_yinlian.setBackgroundResource(R.drawable.pay_btn);
			iv_yl_check.setVisibility(View.GONE);
			break;
		case R.id.confirm:
			doConfirm();
			break;
		}
	}

	private void doConfirm() {
		// The input is first turned into an integer string. An empty or non-positive amount, such
		// as "0" or blank, only shows a toast.
		final String money = StringUtil.toIntString(et_money.getText());
		if (StringUtil.isEmpty(money) || StringUtil.toInt(money) <= 0) {
			toast("请输入充值金额");
		} else {
			RechargeRequest sr = new RechargeRequest(mContext, new BaseRequest.CallBack<PayBean>() {
				@Override
				public void onCallBack(PayBean obj) {
					// Saved before branching because the type 1 and type 3 outcomes arrive later,
					// in other callbacks, and still need the amount.
					moneyResult = obj.getMoney();
					if (type == 1) {
						PayUtil.getInstance(obj.getPartner(), obj.getSeller(),
								obj.getAliPayNotifyUrl());
						PayUtil.instance.pay(PayActivity.this, obj.getTitle(), obj.getTitle(), obj.getMoney());
						// A failed type 1 payment finishes every activity in payAct, including
						// this one. A successful one opens the success screen with the saved
						// amount.
						PayUtil.instance.setmPayStatusListener(new PayUtil.PayStatusListener() {
							@Override
							public void getStatus(boolean status, String resultStatus,String tatusInfo) {
								if(status){
									toast("支付成功");
									PaySuccessActivity.money = moneyResult;
									jump2Activity(PaySuccessActivity.class);
								} else {
									toast("支付失败");
									for (Activity act : ApplyActivityContainer.payAct) {
										act.finish();
									}
								}
							}
						});

					} else if (type == 3) {
						// Type 3 starts the UnionPay plugin only when it is installed and the
						// reply has a non-empty code. Otherwise a dialog offers to install the
						// plugin. The payment outcome returns in onActivityResult.
						if (UPPayAssistEx.checkInstalled(mContext)) {
							if (StringUtil.isNotEmpty(obj.getCode())) {
								UPPayAssistEx.startPay(mContext, null, null, obj.getCode(), serverMode);
							}
						} else {
							new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
									.setTitleText("温馨提示").setContentText("完成购买需要安装银联支付控件，是否安装？")
									.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
									.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
										@Override
										public void onClick(SweetAlertDialog sDialog) {
											sDialog.dismiss();
											UPPayAssistEx.installUPPayPlugin(mContext);
										}
									}).show();
						}
					} else {
						// Type 2, and any other value, goes straight to the success screen with no
						// client-side payment step.
						PaySuccessActivity.money = moneyResult;
						jump2Activity(PaySuccessActivity.class);
					}

				}
			});
			sr.doRecharge(money, type);
		}
	}

	@Override
	protected void init() {
		tv_yue.setText(StringUtil.toString(userInfo.balance));
		// Created lazily because either pay screen may be the first to register.
		if (ApplyActivityContainer.payAct == null) {
			ApplyActivityContainer.payAct = new LinkedList<Activity>();
		}
		ApplyActivityContainer.payAct.add(this);
	}

	private String moneyResult;
	/**
	 * *****************************************************<br>
	 * 银联支付
	 * **************************************************<br>
	 */
	private final String serverMode = "00";// 接入模式，00表示正式环境

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with a non-null Intent is read as a UnionPay outcome from its
		// pay_result extra. "success" opens the success screen, "fail" and "cancel" only show a
		// toast, and an empty value counts as failure. super runs only on this non-null path.
		if (data != null) {
			Bundle bundle = data.getExtras();
			String str = bundle.getString("pay_result");
			if (StringUtil.isNotEmpty(str)) {
				if (str.equalsIgnoreCase("success")) {
					PaySuccessActivity.money = moneyResult;
					jump2Activity(PaySuccessActivity.class);
					toast("支付成功");
				} else if (str.equalsIgnoreCase("fail")) {
					toast("支付失败");
				} else if (str.equalsIgnoreCase("cancel")) {
					toast("用户取消了支付");
				}
			} else {
				toast("支付失败");
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
