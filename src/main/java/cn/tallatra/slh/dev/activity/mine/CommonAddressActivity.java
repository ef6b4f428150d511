/*
 * Shows the user's saved home and company addresses, fetched from the server, and opens
 * SelectAddressActivity when either row is tapped. The click handler sets static fields on
 * SelectAddressActivity before jumping. onResume calls init, so both text views are fetched again
 * whenever this screen comes back into view, for example after returning from the address picker.
 */
package cn.tallatra.slh.dev.activity.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.tallatra.slh.R;
import cn.tallatra.slh.base.activity.ClickActivity;
import cn.tallatra.slh.base.annotation.Inject;
import cn.tallatra.slh.base.request.BaseRequest;
import cn.tallatra.slh.dev.activity.order.paotui.SelectAddressActivity;
import cn.tallatra.slh.dev.bean.CommonAddressBean;
import cn.tallatra.slh.dev.request.CommonAddressRequest;
import cn.tallatra.slh.util.StringUtil;

@Inject(value = R.layout.a_common_address, back = true)
public class CommonAddressActivity extends ClickActivity {

	@Inject(value = R.id.homeAddress)
	private TextView tv_homeAddress;

	@Inject(value = R.id.companyAddress)
	private TextView tv_companyAddress;


	@Inject(value = R.id.homeaddress_layout, click = true)
	private LinearLayout ll_homeaddress_layout;
	
	@Inject(value = R.id.companyaddress_layout, click = true)
	private LinearLayout ll_companyaddress_layout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The static fields on SelectAddressActivity are written before the jump, so they are
		// already set when that screen starts; type 1 marks the home row and 2 the company row.
		case R.id.homeaddress_layout:
			SelectAddressActivity.isCountrydeliverAddr = false;
			SelectAddressActivity.type = 1;
			this.jump2Activity(SelectAddressActivity.class);
			break;
		case R.id.companyaddress_layout:
			SelectAddressActivity.isCountrydeliverAddr = false;
			SelectAddressActivity.type = 2;
			this.jump2Activity(SelectAddressActivity.class);
			break;


		}

	}

	@Override
	protected void init() {
		CommonAddressRequest cr = new CommonAddressRequest(mContext, new BaseRequest.CallBack<CommonAddressBean>() {
			@Override
			public void onCallBack(CommonAddressBean obj) {
				// Both views are overwritten on each response, so the text shown always comes from
				// the latest fetch.
				tv_homeAddress.setText(StringUtil.toString(obj.getHomeAddress()));
				tv_companyAddress.setText(StringUtil.toString(obj.getCompanyAddress()));
			}
		});
		cr.getAddress();
	}

	@Override
	protected void onResume() {
		super.onResume();
		init();
	}
}
