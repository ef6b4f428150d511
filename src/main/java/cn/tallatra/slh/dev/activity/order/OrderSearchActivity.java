/*
 * Takes an order number and a verification code from two input fields and shows a toast if either
 * one is empty. When both are filled, it writes them into static fields of OrderDetailActivity and
 * sends an order search request. The request's callback opens OrderDetailActivity. Those static
 * fields must be set before that jump, because they are the only values handed over.
 */
package cn.tallatra.slh.dev.activity.order;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.order.detail.OrderDetailActivity;
import cn.tallatra.slh.dev.bean.OrderDetailBean;
import cn.tallatra.slh.dev.request.OrderDetailRequest;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_order_search, back = true)
public class OrderSearchActivity extends ClickActivity {

	@Inject(value = R.id.orderCode)
	private EditText et_orderCode;

	@Inject(value = R.id.valide)
	private EditText et_valide;

	@Inject(value = R.id.submit, click = true)
	private Button submit;

	@Override
	protected void init() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			doSubmit();
			break;
		}
	}

	private void doSubmit() {
		String orderNum = et_orderCode.getText().toString();
		if (StringUtil.isEmpty(orderNum)) {
			toast("请输入订单号");
			return;
		}
		String code = et_valide.getText().toString();
		if (StringUtil.isEmpty(code)) {
			toast("请输入验证码");
			return;
		}
		// Set before the request is sent, so the static fields already hold this search when the
		// callback opens the detail screen.
		OrderDetailActivity.isSearch = true;
		OrderDetailActivity.orderNum = orderNum;
		OrderDetailActivity.code = code;
		OrderDetailRequest or = new OrderDetailRequest(mContext, new BaseRequest.CallBack<OrderDetailBean>() {

			@Override
			public void onCallBack(OrderDetailBean obj) {
				// The returned bean is not used here. Only the static fields set above travel to
				// the next screen.
				OrderDetailActivity.isSuccess = false;
				jump2Activity(OrderDetailActivity.class);
			}

		});
		or.getOrderInfoBySearch(orderNum, code);
	}

}
